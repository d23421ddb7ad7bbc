/*
 * Mutable holder for one thread in a board's list. It is filled field by field through setters and
 * then read back through getters. Counts and times are kept as the text they were read from, and
 * the three flags start false.
 */
package com.cyridor.android.bean;

/**
 * 论坛版块帖子列表中的一项（由 ThreadParser 从 index.asp?boardid= 页面解析）
 */
public class ThreadItem {
    /**
     * Has a setter but no getter in this class.
     */
    private String id;
    private String title;
    private String url;
    private String author;
    /**
     * Has a setter but no getter in this class.
     */
    private String authorId;
    /**
     * Stored as text, not a number, so text such as "-" is kept as it is and no parsing can fail
     * here.
     */
    private String replyCount;
    /**
     * Text like replyCount; callers must parse it themselves if they need a number.
     */
    private String viewCount;
    /**
     * The raw time text, kept without date parsing.
     */
    private String lastReplyTime;
    private String lastReplyAuthor;
    private String toolName;
    /**
     * Independent of hasColoredTitle and hasRedTitle; setting one field never changes the others.
     */
    private String titleColor;
    private String postTime;
    /**
     * Defaults to false, so an item whose setter is never called reads as having no image.
     */
    private boolean hasImage;
    /**
     * Defaults to false until setHasRedTitle is called.
     */
    private boolean hasRedTitle;
    /**
     * Defaults to false until setHasColoredTitle is called.
     */
    private boolean hasColoredTitle;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(String lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    public String getLastReplyAuthor() {
        return lastReplyAuthor;
    }

    public void setLastReplyAuthor(String lastReplyAuthor) {
        this.lastReplyAuthor = lastReplyAuthor;
    }

    public String getToolName() {
        return toolName;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public boolean isHasImage() {
        return hasImage;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public boolean isHasRedTitle() {
        return hasRedTitle;
    }

    public void setHasRedTitle(boolean hasRedTitle) {
        this.hasRedTitle = hasRedTitle;
    }

    public boolean isHasColoredTitle() {
        return hasColoredTitle;
    }

    public void setHasColoredTitle(boolean hasColoredTitle) {
        this.hasColoredTitle = hasColoredTitle;
    }
}
