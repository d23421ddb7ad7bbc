/*
 * Wraps the banner list reply: a status code, a message and the list of Banner items, all read
 * through getters.
 */
package com.cyridor.android.bean;

import java.util.List;

/**
 * 轮播图响应类，code 为 200 表示成功
 */
public class BannerResponse {
    private int code;
    private String msg;
    private List<Banner> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Banner> getData() {
        return data;
    }
}
