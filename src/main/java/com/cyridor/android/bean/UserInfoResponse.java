/*
 * Wraps the user info reply: a status code, a message and one UserInfo object, all read through
 * getters.
 */
package com.cyridor.android.bean;

/**
 * 用户信息响应类（v1/user/info），code 为 0 表示成功
 */
public class UserInfoResponse {
    private int code;
    private String msg;
    private UserInfo data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfo getData() {
        return data;
    }
}
