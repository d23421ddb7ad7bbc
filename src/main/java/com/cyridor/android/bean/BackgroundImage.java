/*
 * Holds one background image entry as read from the response. Only the URL can be changed after
 * construction; the id, category and description fields are read-only.
 */
package com.cyridor.android.bean;

/**
 * 用户背景图片（v1/user-background-images）
 */
public class BackgroundImage {
    private int image_id;
    private int category_id;
    private String category_name;
    private String image_url;
    private String image_description;

    public BackgroundImage() {
    }

    public int getImage_id() {
        return image_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * This is the only setter, so image_url can be replaced after parsing while every other field
     * keeps its received value.
     */
    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_description() {
        return image_description;
    }
}
