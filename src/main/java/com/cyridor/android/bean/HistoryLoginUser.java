/*
 * Records one past login. fromUserInfo copies the token and the main profile fields out of a
 * UserInfo, and the caller then sets the login time with setLoginTime. The full UserInfo is also
 * kept alongside the copied fields.
 */
package com.cyridor.android.bean;

/**
 * 历史登录用户，以 JSON 列表保存在 SharedPreferences 中，用于切换账号
 */
public class HistoryLoginUser {
    private String userId;
    private String username;
    private String nickname;
    private String avatar;
    private String registerDate;
    private boolean vip;
    private String token;
    /**
     * Stays 0 until setLoginTime is called, because fromUserInfo never sets it.
     */
    private long loginTime;
    /**
     * Holds the same object that was passed to fromUserInfo, so at creation time it agrees with
     * the copied fields.
     */
    private UserInfo userInfo;

    /**
     * 由登录令牌和用户信息生成历史登录用户，登录时间由调用方设置
     */
    public static HistoryLoginUser fromUserInfo(String token, UserInfo userInfo) {
        HistoryLoginUser user = new HistoryLoginUser();
        user.token = token;
        user.userInfo = userInfo;
        // With a null userInfo only the token is stored: every profile field stays null and vip
        // stays false.
        if (userInfo != null) {
            // The numeric id is stored as text, so 42 becomes "42".
            user.userId = String.valueOf(userInfo.getId());
            user.username = userInfo.getUsername();
            user.nickname = userInfo.getNickname();
            user.avatar = userInfo.getAvatar();
            user.registerDate = userInfo.getCreatedAt();
            user.vip = userInfo.isVip();
        }
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public boolean isVip() {
        return vip;
    }

    public String getToken() {
        return token;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
