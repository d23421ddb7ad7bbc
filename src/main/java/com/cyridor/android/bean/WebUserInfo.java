/*
 * Read-only holder for a user's profile summary and counters. Every value is set once through the
 * constructor and read back through getters; the class has no setters, so an instance never
 * changes after it is built.
 */
package com.cyridor.android.bean;

public class WebUserInfo {

    private String username;

    private String level;

    private String registerDate;

    private int loginCount;

    private int money;

    private int points;

    private int charm;

    private int topics;

    private int posts;

    private int inboxCount;

    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getPosts() {
        return posts;
    }

    public int getInboxCount() {
        return inboxCount;
    }

    public String getUsername() {
        return username;
    }

    public String getLevel() {
        return level;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public int getMoney() {
        return money;
    }

    public int getPoints() {
        return points;
    }

    public int getCharm() {
        return charm;
    }

    public int getTopics() {
        return topics;
    }

    /**
     * Arguments map one-to-one onto fields in declaration order. Nothing is validated or defaulted
     * here, so null strings such as avatarUrl stay null and negative counts are kept as given.
     */
    public WebUserInfo(String username,  String level, String registerDate, int loginCount, int money, int points, int charm, int topics, int posts,
                       int inboxCount, String avatarUrl) {
        this.username = username;
        this.level = level;
        this.registerDate = registerDate;
        this.loginCount = loginCount;
        this.money = money;
        this.points = points;
        this.charm = charm;
        this.topics = topics;
        this.posts = posts;
        this.inboxCount = inboxCount;
        this.avatarUrl = avatarUrl;
    }
}
