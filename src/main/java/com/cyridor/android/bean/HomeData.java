/*
 * Holds one row of a user's thread or post list as read from the response. Every field is exposed
 * through a getter, and nothing is parsed or converted.
 */
package com.cyridor.android.bean;

/**
 * 用户发帖 / 回帖列表项（v1/unite-thread-post-details、v1/post-thread-details）。
 * type 为 1 表示网站帖子，0 表示 App 帖子；images 为一张图片的 URL。
 */
public class HomeData {
    private int id;
    private int category_id;
    private String title;
    private String user_name;
    private String avatar;
    /**
     * The view count arrives as a number and stays 0 if the response leaves it out.
     */
    private int view_count;
    private int type;
    private String images;
    /**
     * Kept as the raw text from the response; no date parsing happens here.
     */
    private String created_at;

    public int getId() {
        return id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getView_count() {
        return view_count;
    }

    public int getType() {
        return type;
    }

    public String getImages() {
        return images;
    }

    public String getCreated_at() {
        return created_at;
    }
}
