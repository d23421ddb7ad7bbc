/*
 * Read-only holder for an extra field's id, name, required flag, sort order and description. With
 * no constructor or setters, its fields keep Java defaults unless set reflectively.
 */
package com.cyridor.android.bean;

public class UserAdminExtraInfo {

    private int id;
    private String name;
    private int required;
    private int sort;
    private String fields_desc;
    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getFields_desc() {
        return fields_desc;
    }
    public int getSort() {
        return sort;
    }
    public int getRequired() {
        return required;
    }
}
