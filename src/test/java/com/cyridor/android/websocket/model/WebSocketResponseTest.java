/*
 * Gson round trips checking that the chat frames the app builds and the lists the server sends map
 * onto WebSocketResponse's fields. The first test turns a createChatMessage frame into a JSON
 * tree, adds the fields a relay would add and reads it back, so the sent and received field names
 * must match. The second feeds literal JSON for the session list, the history list and a read
 * mark.
 */
package com.cyridor.android.websocket.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Chat frames: what the app sends comes back, relayed, under the names WebSocketResponse reads. */
public class WebSocketResponseTest {
    private final Gson gson = new Gson();

    @Test
    public void sentChatMessageReadsBackAsReceivedMessage() {
        // 7 comes back as getTo, so it is the recipient.
        JsonObject frame = gson.toJsonTree(WebSocketMessage.createChatMessage(7, "你好", "text", "c-1")).getAsJsonObject();
        // the server relays the frame with its own id, the sender and a time
        frame.addProperty("id", "15");
        frame.addProperty("from", 3);
        // The timestamp is in milliseconds and exceeds the int range, so it must be read into a
        // Long.
        frame.addProperty("timestamp", 1700000000000L);

        WebSocketResponse response = gson.fromJson(frame, WebSocketResponse.class);

        assertTrue(response.isChatMessage());
        assertFalse(response.isAck());
        assertEquals(15L, Long.parseLong(response.getId()));
        assertEquals(3, response.getFrom());
        assertEquals(7, response.getTo());
        assertEquals("你好", response.getContent());
        assertEquals("text", response.getMsgType());
        assertEquals(Long.valueOf(1700000000000L), response.getTimestamp());
    }

    @Test
    public void sessionAndHistoryListsReadTheirNestedItems() {
        // The keys here are snake_case (last_message, unread_count, is_pinned), so these are the
        // names the nested session classes must map.
        WebSocketResponse sessions = gson.fromJson("{\"type\":\"sessions_list\",\"sessions\":[{\"user\":{\"id\":3,"
                + "\"nickname\":\"alice\",\"online\":true},\"last_message\":\"hi\",\"updated_at\":5,\"unread_count\":2,"
                + "\"is_pinned\":true}]}", WebSocketResponse.class);
        WebSocketResponse.ChatSession session = sessions.getSessions().get(0);
        assertEquals(3, session.getUser().getId());
        assertEquals("alice", session.getUser().getNickname());
        assertEquals(Boolean.TRUE, session.getUser().getOnline());
        assertEquals("hi", session.getLastMessage());
        assertEquals(Integer.valueOf(2), session.getUnreadCount());
        assertEquals(Boolean.TRUE, session.getIsPinned());

        WebSocketResponse history = gson.fromJson("{\"type\":\"history_list\",\"has_more\":false,\"messages\":"
                + "[{\"id\":\"9\",\"from\":3,\"to\":7,\"content\":\"hi\",\"msg_type\":\"text\",\"timestamp\":5}]}",
                WebSocketResponse.class);
        // has_more is read into a boxed Boolean, so its absence would give null rather than false.
        assertEquals(Boolean.FALSE, history.getHasMore());
        assertEquals("9", history.getMessages().get(0).getId());
        assertEquals("text", history.getMessages().get(0).getMsgType());

        WebSocketResponse readMark = gson.fromJson("{\"type\":\"read_mark\",\"from\":7,\"to\":3,\"last_read_id\":9}",
                WebSocketResponse.class);
        assertTrue(readMark.isReadMark());
        // last_read_id is sent as a number and read back as a long.
        assertEquals(9L, readMark.getLastReadId());
    }
}
