/*
 * Holds the author fields read from a thread page: six are fixed at construction, and the post
 * count and signature are set afterwards. Every field is a String or an int, so Java serialization
 * of the object needs nothing more.
 */
package com.cyridor.android.model.htmlparse;

import java.io.Serializable;

/**
 * A post author as read from the author block of a forum thread page. Serializable, so it can be
 * passed to WebUserDetailActivity as the "web_user" extra.
 */
public class ChenyuanUser implements Serializable {

    // Either a full http URL or a path relative to the forum site, e.g. "images/userface/image1.gif".
    private final String avatar;

    private final String username;

    //交易等级
    private final String userGroup;

    //信用积分
    private final int creditPoints;

    //评分次数
    private final int ratingTimes;

    //注册日期
    private final String regTime;

    //发贴次数
    private int postCounts;

    //个性签名，打开用户详情前由帖子的签名填入
    private String signature;

    /**
     * postCounts stays 0 and signature stays null until their setters are called.
     */
    public ChenyuanUser(String avatar, String username, String userGroup, int creditPoints, int ratingTimes, String regTime) {
        this.avatar = avatar;
        this.username = username;
        this.userGroup = userGroup;
        this.creditPoints = creditPoints;
        this.ratingTimes = ratingTimes;
        this.regTime = regTime;
    }

    /**
     * Returned exactly as stored; callers must handle both the absolute and the relative form.
     */
    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public int getCreditPoints() {
        return creditPoints;
    }

    public int getRatingTimes() {
        return ratingTimes;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setPostCounts(int postCounts) {
        this.postCounts = postCounts;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
