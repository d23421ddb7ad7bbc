/*
 * Describes one page of a user's replies. The category, page, page size, user name and user id are
 * fixed in the constructor and have no getters or setters.
 */
package com.cyridor.android.bean;

/**
 * 用户回帖列表请求实体类（v1/post-thread-details）
 */
public class PostThreadDetailsRequest {
    private int category_id;
    private int page;
    private int page_size;
    private String user_name;
    /**
     * Sent together with user_name; the constructor requires both.
     */
    private int user_id;

    public PostThreadDetailsRequest(int category_id, int page, int page_size, String user_name, int user_id) {
        this.category_id = category_id;
        this.page = page;
        this.page_size = page_size;
        this.user_name = user_name;
        this.user_id = user_id;
    }
}
