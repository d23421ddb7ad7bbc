/*
 * Immutable home-feed item for one thread, built through the constructor. getFormattedTimeAgo
 * turns created_at into a relative Chinese label. has_image is an int here, while images holds the
 * URL list.
 */
package com.cyridor.android.bean;

import java.util.List;

public class NewHomeData {

    private int thread_id;
    private int category_id;
    private String category_name;
    private String user_name;
    private String title;
    private int has_image;
    private String content;
    private String created_at;
    private List<String> images;
    private int type;

    public NewHomeData(int thread_id, int category_id, String category_name, String user_name, String title, int has_image, String content, String created_at, List<String> images, int type) {
        this.thread_id = thread_id;
        this.category_id = category_id;
        this.category_name = category_name;
        this.user_name = user_name;
        this.title = title;
        this.has_image = has_image;
        this.content = content;
        this.created_at = created_at;
        this.images = images;
        this.type = type;
    }

    /**
     * 获取格式化的时间差（如：2年前、3天前等）
     * @return 格式化后的时间差字符串
     */
    public String getFormattedTimeAgo() {
        // Walks from the largest unit to the smallest and returns the first nonzero whole count.
        // For a post 3 days and 5 hours old, YEARS gives 0 and DAYS gives 3, so the result is
        // "3天前". Times in the future and gaps under one minute both give "刚刚". created_at must be
        // in ISO-8601 form with an offset for parse to succeed.
        try {
            // 使用Java 8的新API解析时间字符串
            java.time.OffsetDateTime createdTime = java.time.OffsetDateTime.parse(this.created_at);
            java.time.OffsetDateTime now = java.time.OffsetDateTime.now();

            // 检查时间是否在未来
            if (createdTime.isAfter(now)) {
                return "刚刚";
            }

            // 计算不同时间单位的差值
            long years = java.time.temporal.ChronoUnit.YEARS.between(createdTime, now);
            if (years > 0) {
                return years + "年前";
            }

            // DAYS counts whole 24-hour spans, so a post from 23 hours ago falls through to hours
            // even when a midnight lies between.
            long days = java.time.temporal.ChronoUnit.DAYS.between(createdTime, now);
            if (days > 0) {
                return days + "天前";
            }

            long hours = java.time.temporal.ChronoUnit.HOURS.between(createdTime, now);
            if (hours > 0) {
                return hours + "小时前";
            }

            long minutes = java.time.temporal.ChronoUnit.MINUTES.between(createdTime, now);
            if (minutes > 0) {
                return minutes + "分钟前";
            }

            return "刚刚";
        } catch (java.time.format.DateTimeParseException e) {
            // 如果解析失败，返回原始时间字符串
            return this.created_at;
        }
    }

    public int getThread_id() {
        return thread_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getTitle() {
        return title;
    }

    public int getHas_image() {
        return has_image;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<String> getImages() {
        return images;
    }

    public int getType() {
        return type;
    }

}
