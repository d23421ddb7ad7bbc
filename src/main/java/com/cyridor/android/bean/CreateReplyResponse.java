/*
 * Result of creating a reply: a message, the numeric reply ID and image URLs.
 */
package com.cyridor.android.bean;

import java.util.List;

/**
 * 创建回复响应类
 */
public class CreateReplyResponse {
    private String message;
    private int replyID;
    private List<String> imageURLs;
}
