/*
 * A mutable data object that carries every chat WebSocket frame in both directions, mapped by Gson
 * to snake_case JSON keys through its SerializedName annotations. Each static factory sets the
 * type string and only the fields that command uses. Fields a factory does not touch stay null, so
 * one class can describe chat, typing, history, read-mark, pin, delete and ping frames. Getters
 * and setters expose every field for callers that fill in or read a decoded frame.
 */
package com.cyridor.android.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * WebSocket消息模型
 */
public class WebSocketMessage {
    /**
     * Discriminator for the frame kind; every factory sets it to a fixed literal through the
     * one-argument constructor.
     */
    @SerializedName("type")
    private String type;

    /**
     * Boxed Integer, so an unset recipient stays null rather than 0; only the chat factories fill
     * it.
     */
    @SerializedName("to")
    private Integer to;

    @SerializedName("content")
    private String content;

    @SerializedName("msg_type")
    private String msgType;

    @SerializedName("client_msg_id")
    private String clientMsgId;

    /**
     * No factory sets this; it is filled only through its setter or when Gson decodes a frame that
     * carries it.
     */
    @SerializedName("timestamp")
    private Long timestamp;

    /**
     * Typing and history requests name the peer here, while chat frames use the separate "to"
     * field.
     */
    @SerializedName("receiver_id")
    private Integer receiverId;

    @SerializedName("from")
    private Integer from;

    @SerializedName("last_read_id")
    private Long lastReadId;

    @SerializedName("limit")
    private Integer limit;

    @SerializedName("offset")
    private Integer offset;

    @SerializedName("attachment_id")
    private Integer attachmentId;

    @SerializedName("other_user_id")
    private Integer otherUserId;

    @SerializedName("is_pinned")
    private Boolean isPinned;

    @SerializedName("user_id")
    private Integer userId;

    @SerializedName("session_id")
    private Long sessionId;

    /**
     * Free-form payload; when Gson decodes into Object with default settings, JSON numbers become
     * Double and objects become maps.
     */
    @SerializedName("extra")
    private Map<String, Object> extra;

    // 构造函数
    public WebSocketMessage() {}

    /**
     * All factories go through this constructor so the type is set before any other field.
     */
    public WebSocketMessage(String type) {
        this.type = type;
    }

    // 静态工厂方法 - 创建发送消息
    public static WebSocketMessage createChatMessage(int to, String content, String msgType) {
        // The int arguments are autoboxed into the Integer fields; msgType is passed through
        // unchecked.
        WebSocketMessage message = new WebSocketMessage("message");
        message.setTo(to);
        message.setContent(content);
        message.setMsgType(msgType);
        return message;
    }

    // 重载方法 - 支持客户端消息ID
    public static WebSocketMessage createChatMessage(int to, String content, String msgType, String clientMsgId) {
        // Builds the base chat frame first and then adds the client id, so both overloads produce
        // the same fields apart from clientMsgId.
        WebSocketMessage message = createChatMessage(to, content, msgType);
        message.setClientMsgId(clientMsgId);
        return message;
    }

    // 创建图片消息
    public static WebSocketMessage createImageMessage(int to, String content, int attachmentId) {
        // Reuses the chat factory with msgType fixed to "image", then attaches the upload id; for
        // example to 7, attachment 12 yields type "message", msg_type "image", attachment_id 12.
        WebSocketMessage message = createChatMessage(to, content, "image");
        message.setAttachmentId(attachmentId);
        return message;
    }

    // 创建文件消息
    public static WebSocketMessage createFileMessage(int to, String content, int attachmentId) {
        // Same path as the image factory, with msgType fixed to "file".
        WebSocketMessage message = createChatMessage(to, content, "file");
        message.setAttachmentId(attachmentId);
        return message;
    }

    // 创建输入状态消息
    public static WebSocketMessage createTypingMessage(int receiverId) {
        // Only the receiver is set; content and msgType stay null.
        WebSocketMessage message = new WebSocketMessage("typing");
        message.setReceiverId(receiverId);
        return message;
    }

    // 创建获取会话列表消息
    public static WebSocketMessage createGetSessionsMessage() {
        // The frame carries nothing but its type.
        return new WebSocketMessage("get_sessions");
    }

    // 创建获取消息历史消息
    public static WebSocketMessage createGetHistoryMessage(int receiverId, int limit, int offset) {
        // Limit and offset are stored as given with no range check, so limit 20 with offset 40 is
        // sent exactly as those numbers.
        WebSocketMessage message = new WebSocketMessage("get_history");
        message.setReceiverId(receiverId);
        message.setLimit(limit);
        message.setOffset(offset);
        return message;
    }

    // 创建标记已读消息
    public static WebSocketMessage createReadMarkMessage(int from, long lastReadId) {
        // The reader's peer goes in "from" and the last read message id in lastReadId; the long is
        // boxed to Long.
        WebSocketMessage message = new WebSocketMessage("read_mark");
        message.setFrom(from);
        message.setLastReadId(lastReadId);
        return message;
    }

    // 创建切换会话置顶消息
    public static WebSocketMessage createToggleSessionPinMessage(int otherUserId, boolean isPinned) {
        // Sends the desired pin state explicitly rather than a toggle flag, so repeating the frame
        // gives the same value.
        WebSocketMessage message = new WebSocketMessage("toggle_session_pin");
        message.setOtherUserId(otherUserId);
        message.setIsPinned(isPinned);
        return message;
    }

    // 创建删除会话消息
    public static WebSocketMessage createDeleteSessionMessage(int userId, long sessionId) {
        // Carries both the user id and the session id; neither is checked here.
        WebSocketMessage message = new WebSocketMessage("delete_session");
        message.setUserId(userId);
        message.setSessionId(sessionId);
        return message;
    }

    // 创建心跳消息
    public static WebSocketMessage createPingMessage() {
        // Heartbeat frame with only its type set.
        return new WebSocketMessage("ping");
    }

    // Getters and Setters
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public Integer getTo() { return to; }
    public void setTo(Integer to) { this.to = to; }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    public String getMsgType() { return msgType; }
    public void setMsgType(String msgType) { this.msgType = msgType; }

    public String getClientMsgId() { return clientMsgId; }
    public void setClientMsgId(String clientMsgId) { this.clientMsgId = clientMsgId; }

    public Long getTimestamp() { return timestamp; }
    public void setTimestamp(Long timestamp) { this.timestamp = timestamp; }

    public Integer getReceiverId() { return receiverId; }
    public void setReceiverId(Integer receiverId) { this.receiverId = receiverId; }

    public Integer getFrom() { return from; }
    public void setFrom(Integer from) { this.from = from; }

    public Long getLastReadId() { return lastReadId; }
    public void setLastReadId(Long lastReadId) { this.lastReadId = lastReadId; }

    public Integer getLimit() { return limit; }
    public void setLimit(Integer limit) { this.limit = limit; }

    public Integer getOffset() { return offset; }
    public void setOffset(Integer offset) { this.offset = offset; }

    public Integer getAttachmentId() { return attachmentId; }
    public void setAttachmentId(Integer attachmentId) { this.attachmentId = attachmentId; }

    public Integer getOtherUserId() { return otherUserId; }
    public void setOtherUserId(Integer otherUserId) { this.otherUserId = otherUserId; }

    /**
     * Gson serializes fields rather than getters, so this getter's name does not change the
     * is_pinned key.
     */
    public Boolean getIsPinned() { return isPinned; }
    public void setIsPinned(Boolean isPinned) { this.isPinned = isPinned; }

    public Integer getUserId() { return userId; }
    public void setUserId(Integer userId) { this.userId = userId; }

    public Long getSessionId() { return sessionId; }
    public void setSessionId(Long sessionId) { this.sessionId = sessionId; }

    /**
     * Returns the stored map itself, so changes a caller makes to it show up in this message.
     */
    public Map<String, Object> getExtra() { return extra; }
    public void setExtra(Map<String, Object> extra) { this.extra = extra; }

    @Override
    public String toString() {
        // Prints every field, with unset ones shown as null, and includes the full content text.
        return "WebSocketMessage{" +
                "type='" + type + '\'' +
                ", to=" + to +
                ", content='" + content + '\'' +
                ", msgType='" + msgType + '\'' +
                ", clientMsgId='" + clientMsgId + '\'' +
                ", timestamp=" + timestamp +
                ", receiverId=" + receiverId +
                ", from=" + from +
                ", lastReadId=" + lastReadId +
                ", limit=" + limit +
                ", offset=" + offset +
                ", attachmentId=" + attachmentId +
                ", otherUserId=" + otherUserId +
                ", isPinned=" + isPinned +
                ", userId=" + userId +
                ", sessionId=" + sessionId +
                ", extra=" + extra +
                '}';
    }
}
