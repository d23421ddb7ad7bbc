/*
 * Search-result thread with the same fields as the home-feed item, but has_image arrives as a
 * boolean. There is no constructor, so instances come from deserialization and the fields are set
 * by name. getFormattedTimeAgo applies the same largest-unit-first relative-time ladder as the
 * home-feed item.
 */
package com.cyridor.android.bean;

import java.util.List;

/**
 * 搜索主题数据类
 */
public class SearchThreadData {
    private int id;
    private int category_id;
    private String category_name;
    private String user_name;
    private String title;
    private boolean has_image;
    private String content;
    private String created_at;
    private List<String> images;
    private int type;

    /**
     * 获取格式化的时间差（如：2年前、3天前等）
     * @return 格式化后的时间差字符串
     */
    public String getFormattedTimeAgo() {
        // Returns the first nonzero whole count among years, days, hours and minutes. For example,
        // a post 2 hours 50 minutes old gives "2小时前". A future time or a gap under a minute gives
        // "刚刚".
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

    public int getId() {
        return id;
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

    /**
     * Turns the boolean into 1 or 0, so callers can read it the same way as the int getter on the
     * home-feed item.
     */
    public int getHas_image() {
        return has_image ? 1 : 0;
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
