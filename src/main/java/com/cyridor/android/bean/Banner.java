/*
 * Holds one home-page banner as read from the response. Its id, image URL and target URL are
 * exposed through getters.
 */
package com.cyridor.android.bean;

/**
 * 首页轮播图（v1/banners），字段与 HomePic 相同
 */
public class Banner {
    private int id;
    private String imageUrl;
    private String targetUrl;
    private String start_date;
    private String end_date;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
