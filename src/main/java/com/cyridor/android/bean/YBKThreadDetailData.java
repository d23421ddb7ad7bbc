/*
 * Models the detail payload for one thread: the thread record itself, the posts under it,
 * attachments and the users involved, each as a nested Serializable class with private fields and
 * read-only getters. No constructor or setter assigns any field, so values arrive only through
 * reflective filling such as Java deserialization. Fields never filled keep their defaults: 0 for
 * ints, null for Strings, lists and maps. Every toString lists all fields in declaration order.
 * The outer toString formats the three lists through MyUtils.listToString and prints the thread
 * through Thread.toString.
 */
package com.cyridor.android.bean;

import com.cyridor.android.util.MyUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Serializable applies to this outer object and to every nested class, because each nested
 * instance carries a hidden reference back to it.
 */
public class YBKThreadDetailData implements Serializable {

    /**
     * Inside this file the simple name Thread means the nested class below, not java.lang.Thread;
     * code here that needs the platform class must write java.lang.Thread in full.
     */
    private Thread thread;
    /**
     * Stays null when no posts were supplied, so callers that iterate it must check for null
     * first.
     */
    private List<Post> posts;
    /**
     * The capitalised field name is kept as it stands, and the label "Attachments=" in toString
     * matches it.
     */
    private List<Attachment> Attachments;
    private List<User> users;

    public Thread getThread() {
        return thread;
    }

    /**
     * Returns the stored list object itself rather than a copy, so changes a caller makes to it
     * also appear in this object and in its toString.
     */
    public List<Post> getPosts() {
        return posts;
    }

    public List<Attachment> getAttachments() {
        return Attachments;
    }

    public List<User> getUsers() {
        return users;
    }

    @Override
    public String toString() {
        // A null thread prints as "thread=null", because string concatenation turns the null
        // reference into that text.
        return "YBKThreadDetailData{" +
            "thread=" + thread +
            ", posts=" + MyUtils.listToString(posts) +
            ", Attachments=" + MyUtils.listToString(Attachments) +
            ", users=" + MyUtils.listToString(users) +
            '}';
    }

    /**
     * A non-static inner class, so each instance holds an implicit reference to its enclosing
     * YBKThreadDetailData. Serializing a Thread on its own therefore also writes out that outer
     * object.
     */
    public class Thread implements Serializable {
        private int id;
        private int user_id;
        private String user_name;
        private int last_posted_user_id;
        private String last_posted_user_name;
        private int category_id;
        private int collectible_id;
        private int tag;
        private String title;
        private String images;
        /**
         * price, stock and shipping_fee are plain ints with no unit or range checks in this class.
         */
        private int price;
        private int stock;
        private int shipping_fee;
        private int post_count;
        private int view_count;
        private String ip;
        private String location;
        /**
         * The three timestamps are kept as raw Strings and are never parsed here, so any date
         * handling happens in the caller.
         */
        private String created_at;
        private String posted_at;
        private String updated_at;
        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getLast_posted_user_id() {
            return last_posted_user_id;
        }

        public String getLast_posted_user_name() {
            return last_posted_user_name;
        }

        public int getCategory_id() {
            return category_id;
        }

        public int getCollectible_id() {
            return collectible_id;
        }

        public int getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getImages() {
            return images;
        }

        public int getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }

        public int getShipping_fee() {
            return shipping_fee;
        }

        public int getPost_count() {
            return post_count;
        }

        public int getView_count() {
            return view_count;
        }

        public String getIp() {
            return ip;
        }

        public String getLocation() {
            return location;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getPosted_at() {
            return posted_at;
        }

        public int getId() {
            return id;
        }
        @Override
        public String toString() {
            // Each String field is wrapped in single quotes. A null value prints as 'null', which
            // cannot be told apart from the literal text "null".
            return "Thread{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", last_posted_user_id=" + last_posted_user_id +
                ", last_posted_user_name='" + last_posted_user_name + '\'' +
                ", category_id=" + category_id +
                ", collectible_id=" + collectible_id +
                ", tag=" + tag +
                ", title='" + title + '\'' +
                ", images='" + images + '\'' +
                ", price=" + price +
                ", stock=" + stock +
                ", shipping_fee=" + shipping_fee +
                ", post_count=" + post_count +
                ", view_count=" + view_count +
                ", ip='" + ip + '\'' +
                ", location='" + location + '\'' +
                ", created_at='" + created_at + '\'' +
                ", posted_at='" + posted_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                '}';
        }
    }
    /**
     * Also an inner class tied to an enclosing instance. One Post is one entry in the outer posts
     * list.
     */
    public class Post implements Serializable {
        private int id;
        /**
         * thread_id and reply_post_id are bare ints, and nothing here checks that they match
         * thread.id or the id of another post.
         */
        private int thread_id;
        /**
         * first and invisible are ints exposed unchanged; this class gives them no meaning beyond
         * their number.
         */
        private int first;
        private int user_id;
        private String user_name;
        private int reply_post_id;
        private String message;
        private String ip;
        private String location;
        private int like_count;
        private String created_at;
        /**
         * Stays null when no value was supplied, because the field is filled only from outside.
         */
        private String deleted_at;
        private int invisible;
        private int position;

        public int getId() {
            return id;
        }

        public int getThread_id() {
            return thread_id;
        }

        public int getFirst() {
            return first;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getReply_post_id() {
            return reply_post_id;
        }

        public String getMessage() {
            return message;
        }

        public String getIp() {
            return ip;
        }

        public String getLocation() {
            return location;
        }

        public int getLike_count() {
            return like_count;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public int getInvisible() {
            return invisible;
        }

        public int getPosition() {
            return position;
        }
        @Override
        public String toString() {
            // The whole message text is printed, so the output grows with the length of the post.
            return "Post{" +
                "id=" + id +
                ", thread_id=" + thread_id +
                ", first=" + first +
                ", user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", reply_post_id=" + reply_post_id +
                ", message='" + message + '\'' +
                ", ip='" + ip + '\'' +
                ", location='" + location + '\'' +
                ", like_count=" + like_count +
                ", created_at='" + created_at + '\'' +
                ", deleted_at='" + deleted_at + '\'' +
                ", invisible=" + invisible +
                ", position=" + position +
                '}';
        }
    }

    /**
     * Inner class for one entry of the Attachments list. type and type_id are kept as raw ints
     * with no lookup or validation here.
     */
    public class Attachment implements Serializable {
        private int id;
        private int user_id;
        private int type;
        private int type_id;
        /**
         * A single String exposed as is; this class does not split it or check it.
         */
        private String images_url;
        private String created_at;
        /**
         * sort is exposed as given, and no method in this class reorders the list by it.
         */
        private int sort;
        private int invisible;

        public int getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getType() {
            return type;
        }

        public int getType_id() {
            return type_id;
        }

        public String getImages_url() {
            return images_url;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getInvisible() {
            return invisible;
        }

        @Override
        public String toString() {
            return "Attachment{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", type=" + type +
                ", type_id=" + type_id +
                ", images_url='" + images_url + '\'' +
                ", created_at='" + created_at + '\'' +
                ", sort=" + sort +
                ", invisible=" + invisible +
                '}';
        }
    }
    /**
     * Inner class for one entry of the users list. Counters are ints that default to 0, and text
     * fields default to null when no value was supplied.
     */
    public class User implements Serializable {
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
        private int status;
        private String reject_reason;
        private String avatar;
        private String background;
        private String identity;
        private String realname;
        private String register_ip;
        private String created_at;
        private String last_login_ip;
        private String login_at;
        private String updated_at;
        private int vip_level;
        private String vip_expired_at;
        private String subscriptions_expired_at;
        /**
         * info, addresses and bank_cards are untyped String-to-String maps, so whatever keys
         * arrive are kept as they are without any schema check.
         */
        private Map<String, String> info;
        private List<Map<String ,String>> addresses;
        private List<Map<String ,String>>  bank_cards;

        @Override
        public String toString() {
            // Unlike the outer class, the maps and lists here print through their own toString,
            // for example {k=v} or [{k=v}], and a null collection prints as null.
            return "User{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", bio='" + bio + '\'' +
                ", mobile='" + mobile + '\'' +
                ", thread_count=" + thread_count +
                ", post_count=" + post_count +
                ", follow_count=" + follow_count +
                ", fans_count=" + fans_count +
                ", liked_count=" + liked_count +
                ", status=" + status +
                ", reject_reason='" + reject_reason + '\'' +
                ", avatar='" + avatar + '\'' +
                ", background='" + background + '\'' +
                ", identity='" + identity + '\'' +
                ", realname='" + realname + '\'' +
                ", register_ip='" + register_ip + '\'' +
                ", created_at='" + created_at + '\'' +
                ", last_login_ip='" + last_login_ip + '\'' +
                ", login_at='" + login_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", vip_level=" + vip_level +
                ", vip_expired_at='" + vip_expired_at + '\'' +
                ", subscriptions_expired_at='" + subscriptions_expired_at + '\'' +
                ", info=" + info +
                ", addresses=" + addresses +
                ", bank_cards=" + bank_cards +
                '}';
        }

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBio() {
            return bio;
        }

        public String getMobile() {
            return mobile;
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

        public int getLiked_count() {
            return liked_count;
        }

        public int getStatus() {
            return status;
        }

        public String getReject_reason() {
            return reject_reason;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBackground() {
            return background;
        }

        public String getIdentity() {
            return identity;
        }

        public String getRealname() {
            return realname;
        }

        public String getRegister_ip() {
            return register_ip;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getLast_login_ip() {
            return last_login_ip;
        }

        public String getLogin_at() {
            return login_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getVip_level() {
            return vip_level;
        }

        public String getVip_expired_at() {
            return vip_expired_at;
        }

        public String getSubscriptions_expired_at() {
            return subscriptions_expired_at;
        }

        /**
         * Returns the held map itself, so a caller that edits it changes this User.
         */
        public Map<String, String> getInfo() {
            return info;
        }

        /**
         * Returns the stored list of maps directly; each map is the same object kept in this User.
         */
        public List<Map<String, String>> getAddresses() {
            return addresses;
        }

        public List<Map<String, String>> getBank_cards() {
            return bank_cards;
        }
    }
}
