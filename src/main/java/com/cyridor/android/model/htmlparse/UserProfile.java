package com.cyridor.android.model.htmlparse;

/**
 * The signed-in account's summary from the forum's home page, as HTMLParser.parseUserProfile
 * reads it. Values are set once and read from the fields.
 */
public class UserProfile {

    public final String avatarUrl;

    public final String username;

    //信箱
    public final int inboxMessages;

    public final String registrationDate;

    //登录次数
    public final int registrationDays;

    //等级
    public final String memberLevel;

    //金钱
    public final int games;

    //积分
    public final int points;

    //魅力
    public final int charm;

    //主题
    public final int themes;

    //文章
    public final int articles;

    public UserProfile(String avatarUrl, String username, int inboxMessages, String registrationDate, int registrationDays,
                       String memberLevel, int games, int points, int charm, int themes, int articles) {
        this.avatarUrl = avatarUrl;
        this.username = username;
        this.inboxMessages = inboxMessages;
        this.registrationDate = registrationDate;
        this.registrationDays = registrationDays;
        this.memberLevel = memberLevel;
        this.games = games;
        this.points = points;
        this.charm = charm;
        this.themes = themes;
        this.articles = articles;
    }
}
