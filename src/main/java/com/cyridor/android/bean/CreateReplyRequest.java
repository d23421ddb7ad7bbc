/*
 * Request body for creating a reply, carrying thread id, replied post id, message and location,
 * all as strings; the no-arg constructor leaves them null.
 */
package com.cyridor.android.bean;

/**
 * 创建回复请求类
 */
public class CreateReplyRequest {
    private String thread_id;
    private String reply_post_id;
    private String message;
    private String location;
    
    public CreateReplyRequest() {
    }

}
