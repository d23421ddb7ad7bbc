/*
 * Result of creating a thread: a message, the new thread and post IDs, and image URLs.
 */
package com.cyridor.android.bean;

import java.util.List;

/**
 * 创建主题响应类
 */
public class CreateThreadResponse {
    private String message;
    private int threadID;
    private int postID;
    private List<String> imageURLs;
    
    /**
     * 判断是否成功
     */
    public boolean isSuccess() {
        // Success is judged only by the message text containing "成功"; a null message counts as
        // failure.
        return message != null && message.contains("成功");
    }
    
    public List<String> getImageURLs() {
        return imageURLs;
    }

    public String getMessage() {
        return message;
    }

    public int getPostID() {
        return postID;
    }

    public int getThreadID() {
        return threadID;
    }
}
