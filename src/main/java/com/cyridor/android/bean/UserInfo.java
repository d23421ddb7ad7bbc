/*
 * Mutable user profile record whose private fields use snake_case names, read through mostly
 * camelCase getters and written through snake_case setters. Beyond plain access it derives three
 * values. VIP status comes from the level plus an ISO-8601 expiry compared against the current
 * clock. Verification comes from status being 1, and a fixed label stands in for a missing
 * nickname. isVip logs through AppLogger when an expiry has passed or cannot be parsed.
 */
package com.cyridor.android.bean;

import com.cyridor.android.manager.AppLogger;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class UserInfo {
    private int id;
    private String username;
    private String nickname;
    private String bio;
    private String mobile;
    private int thread_count;
    private int post_count;
    private int follow_count;
    private int fans_count;
    private int liked_count;
    private int status; // 状态（1:已认证）
    private String reject_reason; // 驳回原因
    private String avatar;
    private String background;
    private String identity;
    private String realname;
    private String register_ip;
    /**
     * Timestamps are kept as raw strings; only vip_expired_at is ever parsed in this class.
     */
    private String created_at;
    private String last_login_ip;
    private String login_at;
    private String updated_at;
    private int vip_level;  // VIP 等级: 0=非VIP
    private String vip_expired_at;  // VIP 到期时间(ISO 8601 格式)
    /**
     * Unlike vip_expired_at, this expiry is only stored and returned; nothing here compares it to
     * the current time.
     */
    private String subscriptions_expired_at;   //版块订阅到期

    // 计算用户是否为VIP
    public boolean isVip() {
        // The level check comes first, so a level of 0 or below is non-VIP whatever the expiry
        // says, and nothing is parsed or logged.
        if (vip_level < 1) {
            return false;
        }
        
        // A positive level with a null or empty expiry falls through to the final false, so a VIP
        // level alone never grants VIP status.
        if (vip_expired_at != null && !vip_expired_at.isEmpty()) {
            // The expiry must carry an offset or zone, e.g. "2030-01-01T00:00:00+08:00". A string
            // without one, such as "2030-01-01T00:00:00", makes ZonedDateTime.parse throw, which
            // lands in the catch and returns false.
            try {
                // 解析到期时间
                java.time.Instant expiredInstant = ZonedDateTime.parse(
                    vip_expired_at, 
                    DateTimeFormatter.ISO_DATE_TIME
                ).toInstant();
                
                // Converting to Date allows a comparison with new Date(), which reads the device
                // clock at call time. The result can therefore change between calls without any
                // setter being used.
                Date expiredDate = Date.from(expiredInstant);
                Date currentDate = new Date();
                
                // 如果当前时间在到期时间之前，则是VIP
                if (currentDate.before(expiredDate)) {
                    // before is strict, so at the exact expiry millisecond the user already counts
                    // as non-VIP.
                    return true;
                } else {
                    AppLogger.d("UserInfo", "用户VIP已过期: " + vip_expired_at);
                    return false;
                }
            } catch (Exception e) {
                // Any parse failure is logged and treated as non-VIP rather than thrown to the
                // caller.
                AppLogger.e("UserInfo", "解析VIP到期时间出错: " + e.getMessage());
                // 出错时返回false
                return false;
            }
        }
        
        // 没有到期时间，不是VIP
        return false;
    }

    // 只使用status == 1判断是否已认证
    public boolean isVerified() {
        // Any other value, including 0, the default of a never-set field, counts as unverified.
        return status == 1;
    }

    public String getNickname() {
        // Null and empty nicknames both map to the fixed default label; a whitespace-only nickname
        // is returned as is.
        if (nickname == null || nickname.isEmpty()) {
            return "邮币卡网友";
        }
        return nickname;
    }

    public int getPost_count() {
        return post_count;
    }

    /**
     * These getters use camelCase while the fields and setters keep snake_case; for example,
     * getThreadCount reads thread_count and setThread_count writes it.
     */
    public int getId() { return id; }
    public String getUsername() { return username; }
    public String getBio() { return bio; }
    public String getMobile() { return mobile; }
    public int getThreadCount() { return thread_count; }
    public int getFollowCount() { return follow_count; }
    public int getFansCount() { return fans_count; }
    public int getLikedCount() { return liked_count; }
    public int getStatus() { return status; }
    public String getRejectReason() { return reject_reason; }
    
    public String getAvatar() { return avatar; }
    public String getBackground() { return background; }
    public String getIdentity() { return identity; }
    public String getRealname() { return realname; }
    public String getRegisterIp() { return register_ip; }
    public String getCreatedAt() { return created_at; }
    public String getLastLoginIp() { return last_login_ip; }
    public String getLoginAt() { return login_at; }
    public String getUpdatedAt() { return updated_at; }
    public int getVipLevel() { return vip_level; }
    public String getVipExpiredAt() { return vip_expired_at; }
    public String getSubscriptionsExpiredAt() { return subscriptions_expired_at; }

    /**
     * Setters assign directly with no validation, so negative counts or malformed timestamps are
     * stored as given. A bad vip_expired_at only shows up when isVip runs and returns false.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setThread_count(int thread_count) {
        this.thread_count = thread_count;
    }

    public void setPost_count(int post_count) {
        this.post_count = post_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public void setLiked_count(int liked_count) {
        this.liked_count = liked_count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setRegister_ip(String register_ip) {
        this.register_ip = register_ip;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setLast_login_ip(String last_login_ip) {
        this.last_login_ip = last_login_ip;
    }

    public void setLogin_at(String login_at) {
        this.login_at = login_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public void setVip_expired_at(String vip_expired_at) {
        this.vip_expired_at = vip_expired_at;
    }

    public void setSubscriptions_expired_at(String subscriptions_expired_at) {
        this.subscriptions_expired_at = subscriptions_expired_at;
    }
}
