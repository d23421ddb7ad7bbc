/*
 * Holds a user's public profile fields plus server_type, status and is_mutual integers, all filled
 * once by the constructor and read through snake_case getters. There are no setters, but every
 * field is public and can still be written directly. The nickname getter substitutes a fixed label
 * when the stored nickname is missing, the same label the profile class uses.
 */
package com.cyridor.android.bean;

public class UserInfoFollow {
    public int id; 
    public int server_type; 
    public int user_id;
    public String nickname;
    public int status;
    public int is_mutual;
    public String bio; 
    public int thread_count;
    public int post_count;
    public int follow_count;
    public int fans_count;
    public String avatar;
    public String created_at;
    public String login_at;
    public int vip_level;

    /**
     * id comes last in the parameter list, after vip_level, although it is the first field.
     * Callers must pass server_type first and user_id second, and put the id at the end.
     */
    public UserInfoFollow(int server_type, int user_id, String nickname, int status, int is_mutual, String bio, int thread_count, int post_count, int follow_count, int fans_count, String avatar, String created_at, String login_at, int vip_level, int id) {
        this.server_type=server_type;
        this.user_id = user_id;
        this.nickname = nickname;
        this.status = status;
        this.is_mutual = is_mutual;
        this.bio = bio;
        this.thread_count = thread_count;
        this.post_count = post_count;
        this.follow_count = follow_count;
        this.fans_count = fans_count;
        this.avatar = avatar;
        this.created_at = created_at;
        this.login_at = login_at;
        this.vip_level = vip_level;
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public int getServer_type() {
        return server_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        // Null and empty nicknames both yield the fixed default label, while the public nickname
        // field itself keeps its raw value. Code that reads the field directly instead of this
        // getter sees the null or empty string.
        if (nickname==null||nickname.isEmpty()){
            return "邮币卡网友";
        }else {
            return nickname;
        }

    }

    public int getStatus() {
        return status;
    }

    public int getIs_mutual() {
        return is_mutual;
    }

    public String getBio() {
        return bio;
    }

    public int getThread_count() {
        return thread_count;
    }

    public int getPost_count() {
        return post_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getLogin_at() {
        return login_at;
    }

    public int getVip_level() {
        return vip_level;
    }
}
