/*
 * Describes one page of a user's follow or follower list. The user id, list type, page and page
 * size are fixed in the constructor and have no accessors.
 */
package com.cyridor.android.bean;

/**
 * 关注 / 粉丝列表请求实体类（v1/follows），type 为 0 表示关注列表，1 表示粉丝列表
 */
public class UserInfoFollowRequest {
    private int user_id;
    private int type;
    private int page;
    private int page_size;

    public UserInfoFollowRequest(int user_id, int type, int page, int page_size) {
        this.user_id = user_id;
        this.type = type;
        this.page = page;
        this.page_size = page_size;
    }
}
