/*
 * Keeps one post's text, author, signature, time, emoticon names and images, all fixed at
 * construction. Reply is not Serializable, unlike the ChenyuanUser and Images objects it holds.
 */
package com.cyridor.android.model.htmlparse;

import java.util.List;

/**
 * One post of a forum thread page: index 0 is the opening post, later ones are the replies.
 */
public class Reply {

    private final int index;

    // Text with tags removed; emoticon images are kept as [emNN] markers.
    private final String content;

    private final ChenyuanUser userInfo;

    /**
     * Kept separate from userInfo's own signature field, which stays null until something copies
     * this value into it.
     */
    private final String userSignature;

    //发表时间
    private final String created_at;

    // File names of the emoticons used in the post.
    private final List<String> emoticons;

    /**
     * Each Images holds one src URL. The list is stored exactly as passed in, without a copy.
     */
    private final List<Images> images;

    public Reply(int index, String content, ChenyuanUser userInfo, String userSignature, String created_at, List<String> emoticons, List<Images> images) {
        this.index = index;
        this.content = content;
        this.userInfo = userInfo;
        this.userSignature = userSignature;
        this.created_at = created_at;
        this.emoticons = emoticons;
        this.images = images;
    }

    public int getIndex() {
        return index;
    }

    public String getContent() {
        return content;
    }

    public ChenyuanUser getUserInfo() {
        return userInfo;
    }

    public String getUserSignature() {
        return userSignature;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<Images> getImages() {
        return images;
    }
}
