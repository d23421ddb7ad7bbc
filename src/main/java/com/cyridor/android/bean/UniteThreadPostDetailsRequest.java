/*
 * Describes one page of a user's threads. It matches PostThreadDetailsRequest except that it
 * carries no user_id, and all fields are fixed in the constructor.
 */
package com.cyridor.android.bean;

/**
 * 用户发帖列表请求实体类（v1/unite-thread-post-details）
 */
public class UniteThreadPostDetailsRequest {
    private int category_id;
    private int page;
    private int page_size;
    private String user_name;

    public UniteThreadPostDetailsRequest(int category_id, int page, int page_size, String user_name) {
        this.category_id = category_id;
        this.page = page;
        this.page_size = page_size;
        this.user_name = user_name;
    }
}
