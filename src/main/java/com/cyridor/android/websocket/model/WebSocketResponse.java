package com.cyridor.android.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * WebSocket服务器消息模型。type 决定哪些字段有值：
 * message（id、from、to、content、msg_type、timestamp）、ack（content 为 delivered / pending）、
 * typing（sender_id、is_typing）、sessions_list（sessions）、history_list（messages、has_more）、
 * read_mark（from、to、last_read_id）、user_list（users）、error（message）。
 * JSON 键名与 WebSocketMessage 一致，由 SerializedName 决定。
 */
public class WebSocketResponse {
    @SerializedName("type")
    private String type;

    @SerializedName("message")
    private String message;

    @SerializedName("id")
    private String id;

    @SerializedName("from")
    private int from;

    @SerializedName("to")
    private int to;

    @SerializedName("content")
    private String content;

    @SerializedName("msg_type")
    private String msgType;

    @SerializedName("timestamp")
    private Long timestamp;

    @SerializedName("last_read_id")
    private long lastReadId;

    @SerializedName("has_more")
    private Boolean hasMore;

    @SerializedName("sender_id")
    private int senderId;

    @SerializedName("is_typing")
    private boolean typing;

    @SerializedName("sessions")
    private List<ChatSession> sessions;

    @SerializedName("messages")
    private List<ChatMessage> messages;

    @SerializedName("users")
    private List<OnlineUser> users;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public String getContent() {
        return content;
    }

    public String getMsgType() {
        return msgType;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public long getLastReadId() {
        return lastReadId;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public int getSenderId() {
        return senderId;
    }

    public boolean isTyping() {
        return typing;
    }

    public List<ChatSession> getSessions() {
        return sessions;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public List<OnlineUser> getUsers() {
        return users;
    }

    public boolean isChatMessage() {
        return "message".equals(type);
    }

    public boolean isAck() {
        return "ack".equals(type);
    }

    public boolean isReadMark() {
        return "read_mark".equals(type);
    }

    /**
     * 聊天消息（历史消息或本地发送的消息）
     */
    public static class ChatMessage {
        @SerializedName("id")
        private String id;

        @SerializedName("from")
        private int from;

        @SerializedName("to")
        private int to;

        @SerializedName("content")
        private String content;

        @SerializedName("msg_type")
        private String msgType;

        @SerializedName("timestamp")
        private Long timestamp;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public int getTo() {
            return to;
        }

        public void setTo(int to) {
            this.to = to;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * 会话列表中的一个会话
     */
    public static class ChatSession {
        @SerializedName("user")
        private SessionUser user;

        @SerializedName("last_message")
        private String lastMessage;

        @SerializedName("updated_at")
        private Long updatedAt;

        @SerializedName("unread_count")
        private Integer unreadCount;

        @SerializedName("is_pinned")
        private Boolean isPinned;

        public SessionUser getUser() {
            return user;
        }

        public String getLastMessage() {
            return lastMessage;
        }

        public void setLastMessage(String lastMessage) {
            this.lastMessage = lastMessage;
        }

        public Long getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(Long updatedAt) {
            this.updatedAt = updatedAt;
        }

        public Integer getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(Integer unreadCount) {
            this.unreadCount = unreadCount;
        }

        public Boolean getIsPinned() {
            return isPinned;
        }
    }

    /**
     * 会话的对方用户
     */
    public static class SessionUser {
        @SerializedName("id")
        private int id;

        @SerializedName("nickname")
        private String nickname;

        @SerializedName("avatar")
        private String avatar;

        @SerializedName("online")
        private Boolean online;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public Boolean getOnline() {
            return online;
        }
    }

    /**
     * 在线用户（user_list）
     */
    public static class OnlineUser {
        @SerializedName("id")
        private int id;

        @SerializedName("nickname")
        private String nickname;
    }
}
