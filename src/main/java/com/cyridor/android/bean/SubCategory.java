/*
 * Holds one sub-forum's id, name and three counts kept as strings, set through the constructor or
 * the setters, and builds a one-line summary from two of those counts.
 */
package com.cyridor.android.bean;

public class SubCategory {
    private int id;
    private String name;
    private String todayPosts;
    private String totalThreads;
    private String totalPosts;

    public SubCategory(int id, String name, String todayPosts, String totalThreads, String totalPosts) {
        this.id = id;
        this.name = name;
        this.todayPosts = todayPosts;
        this.totalThreads = totalThreads;
        this.totalPosts = totalPosts;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTodayPosts() {
        return todayPosts;
    }

    public void setTodayPosts(String todayPosts) {
        this.todayPosts = todayPosts;
    }

    public String getTotalThreads() {
        return totalThreads;
    }

    public void setTotalThreads(String totalThreads) {
        this.totalThreads = totalThreads;
    }

    public String getTotalPosts() {
        return totalPosts;
    }

    public void setTotalPosts(String totalPosts) {
        this.totalPosts = totalPosts;
    }
    
    // 获取格式化的访问统计信息
    public String getVisitInfo() {
        // Counts are joined exactly as stored, with no number formatting, and a null field prints
        // as "null"; for example, todayPosts "5" and totalThreads "120" give "今日: 5 | 主题: 120".
        // totalPosts is left out.
        return "今日: " + todayPosts + " | " + "主题: " + totalThreads;
    }
}
