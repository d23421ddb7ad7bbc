/*
 * Immutable holder for one category record, filled only through the all-fields constructor and
 * read through getters. The field names are in snake_case and are kept exactly as they stand, so
 * any JSON mapping by field name depends on them. Counts, sort and property are plain ints with no
 * range checks here.
 */
package com.cyridor.android.bean;

public class Categories {
    private int id;
    private String name;
    private String description;
    private String icon;
    private int sort;
    private int property;
    private int today_count;
    private int thread_count;
    private String moderators;
    private String ip;
    private int parentid;
    /**
     * Both timestamps are kept as raw strings; nothing in this class parses or compares them.
     */
    private String created_at;
    private String updated_at;

    /**
     * The arguments follow the field declaration order one to one; swapping two ints of the same
     * type, such as today_count and thread_count, compiles without complaint.
     */
    public Categories(int id, String name, String description, String icon, int sort,
                      int property, int today_count, int thread_count, String moderators,
                      String ip, int parentid, String created_at, String updated_at) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.sort = sort;
        this.property = property;
        this.today_count = today_count;
        this.thread_count = thread_count;
        this.moderators = moderators;
        this.ip = ip;
        this.parentid = parentid;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public int getSort() {
        return sort;
    }
    public int getProperty() {
        return property;
    }
    public int getToday_count() {
        return today_count;
    }
    public int getThread_count() {
        return thread_count;
    }
    public String getModerators() {
        return moderators;
    }
    public String getIp() {
        return ip;
    }
    public int getParentid() {
        return parentid;
    }
    public String getCreated_at() {
        return created_at;
    }
    public String getUpdated_at() {
        return updated_at;
    }

}
