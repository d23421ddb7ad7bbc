package com.cyridor.android.standin;

import static com.cyridor.android.standin.Router.GSON;
import static com.cyridor.android.standin.Router.envelope;
import static com.cyridor.android.standin.Router.notLoggedIn;
import static com.cyridor.android.standin.Router.text;

import com.cyridor.android.standin.Router.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;

/**
 * Stand-in server (test-only): the chat. The WebSocket wss://chat.example:9196/ws?token= opens for a
 * login token the stand-in issued (any other gets HTTP 401 and no upgrade) and greets with
 * auth_success and connect_ready. Frames in are websocket/model/WebSocketMessage, frames out
 * WebSocketResponse (snake_case): get_sessions, get_history (newest `limit` after `offset`, oldest
 * first), message (stored in table chat_messages, relayed to the receiver's open sockets, acked to
 * the sender as delivered or pending), typing and read_mark (passed on to the other user), ping.
 * POST api/chat/upload-image keeps an image (table chat_images) and serves it at uploads/chat/{id}.
 * The listeners run on the server's threads: they synchronize on the State, which also guards the
 * open sockets.
 */
public final class ChatRelay {
    private static final long MAX_IMAGE = 10 * 1024 * 1024;
    /** The open sockets by user id. */
    private static final Map<Integer, List<WebSocket>> ONLINE = new HashMap<>();
    private static State served;

    private ChatRelay() {
    }

    static void register(Router router, State state) {
        served = state;
        router.on(Router.CHAT, "GET", "ws", call -> {
            JsonObject user = state.userByToken(call.query("token"));
            return user == null ? notLoggedIn() : Reply.webSocket(new Connection(state, user.get("id").getAsInt()));
        });

        router.api("POST", "api/chat/upload-image", call -> {
            if (state.user(call) == null) return notLoggedIn();
            Object file = call.parts().get("file");
            String type = file instanceof byte[] bytes ? imageType(bytes) : null;
            if (type == null || ((byte[]) file).length > MAX_IMAGE) {
                return Reply.json(400, envelope(400, "请上传10MB以内的JPEG、PNG、GIF、WebP或BMP图片", null));
            }
            JsonObject image = new JsonObject();
            image.addProperty("user_id", state.user(call).get("id").getAsInt());
            image.addProperty("content_type", type);
            image.addProperty("data", Base64.getEncoder().encodeToString((byte[]) file));
            int id = state.table("chat_images").add(image).get("id").getAsInt();
            return Reply.json(200, envelope(200, "上传成功",
                    Map.of("url", "https://" + Router.API[0] + "/uploads/chat/" + id, "attachment_id", id)));
        });

        router.api("GET", "uploads/chat/{id}", call -> {
            JsonObject image = call.param("id").matches("\\d+")
                    ? state.table("chat_images").get(Integer.parseInt(call.param("id"))) : null;
            return image == null ? Reply.json(404, envelope(404, "图片不存在", null))
                    : Reply.bytes(200, text(image, "content_type"), Base64.getDecoder().decode(text(image, "data")));
        });
    }

    /** The image type its first bytes show, or null. */
    private static String imageType(byte[] b) {
        String head = new String(b, 0, Math.min(b.length, 12), java.nio.charset.StandardCharsets.ISO_8859_1);
        if (head.startsWith("\u00ff\u00d8\u00ff")) return "image/jpeg";
        if (head.startsWith("\u0089PNG")) return "image/png";
        if (head.startsWith("GIF8")) return "image/gif";
        if (head.startsWith("RIFF") && head.startsWith("WEBP", 8)) return "image/webp";
        return head.startsWith("BM") ? "image/bmp" : null;
    }

    /** Test-only: cuts the user's open chat sockets, as a dropped network would. Returns how many. */
    public static int drop(int userId) {
        List<WebSocket> sockets;
        synchronized (served) {
            sockets = ONLINE.remove(userId);
        }
        if (sockets == null) return 0;
        // the server side has no call to cancel: its socket is failed, which closes the connection
        sockets.forEach(s -> ((RealWebSocket) s).failWebSocket(new IOException("connection dropped"), null, false));
        return sockets.size();
    }

    private static JsonObject frame(String type) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        return frame;
    }

    /** A stored message as the app reads it. */
    private static JsonObject wire(JsonObject message) {
        JsonObject out = frame("message");
        out.addProperty("id", message.get("id").getAsString());
        for (String key : new String[]{"from", "to", "content", "msg_type", "timestamp"}) out.add(key, message.get(key));
        return out;
    }

    /** Sends to every open socket of the user; whether there was one. */
    private static boolean sendTo(int userId, JsonObject frame) {
        List<WebSocket> sockets = ONLINE.getOrDefault(userId, List.of());
        sockets.forEach(s -> s.send(GSON.toJson(frame)));
        return !sockets.isEmpty();
    }

    /** One user's open socket. */
    private static final class Connection extends WebSocketListener {
        private final State state;
        private final int me;

        Connection(State state, int me) {
            this.state = state;
            this.me = me;
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (state) {
                ONLINE.computeIfAbsent(me, id -> new ArrayList<>()).add(socket);
            }
            JsonObject hello = frame("auth_success");
            hello.addProperty("message", "认证成功");
            socket.send(GSON.toJson(hello));
            socket.send(GSON.toJson(frame("connect_ready")));
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            synchronized (state) {
                JsonObject in = JsonParser.parseString(text).getAsJsonObject();
                JsonObject reply = handle(in);
                if (reply != null) socket.send(GSON.toJson(reply));
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
            gone(socket);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            gone(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            gone(socket);
        }

        private void gone(WebSocket socket) {
            synchronized (state) {
                List<WebSocket> sockets = ONLINE.get(me);
                if (sockets != null && sockets.remove(socket) && sockets.isEmpty()) ONLINE.remove(me);
            }
        }

        /** Answers one frame; the reply to the sender, or null. */
        private JsonObject handle(JsonObject in) {
            State.Table messages = state.table("chat_messages");
            switch (text(in, "type")) {
                case "ping":
                    return frame("pong");
                case "get_sessions": {
                    Map<Integer, JsonObject> last = new LinkedHashMap<>();
                    for (JsonObject m : messages.where(this::mine)) last.put(peer(m), m);
                    List<JsonObject> sessions = new ArrayList<>();
                    last.forEach((peer, m) -> sessions.add(session(peer, m)));
                    sessions.sort((a, b) -> Long.compare(b.get("updated_at").getAsLong(), a.get("updated_at").getAsLong()));
                    JsonObject out = frame("sessions_list");
                    out.add("sessions", GSON.toJsonTree(sessions));
                    return out;
                }
                case "get_history": {
                    int peer = in.get("receiver_id").getAsInt();
                    List<JsonObject> all = messages.where(m -> mine(m) && peer(m) == peer);
                    int end = Math.max(0, all.size() - (in.has("offset") ? in.get("offset").getAsInt() : 0));
                    int start = Math.max(0, end - (in.has("limit") ? in.get("limit").getAsInt() : 50));
                    JsonArray list = new JsonArray();
                    all.subList(start, end).forEach(m -> list.add(wire(m)));
                    JsonObject out = frame("history_list");
                    out.add("messages", list);
                    out.addProperty("has_more", start > 0);
                    return out;
                }
                case "message": {
                    int to = in.get("to").getAsInt();
                    if (state.table("users").get(to) == null) return error("用户不存在");
                    JsonObject message = new JsonObject();
                    message.addProperty("from", me);
                    message.addProperty("to", to);
                    message.addProperty("content", text(in, "content"));
                    message.addProperty("msg_type", in.has("msg_type") ? text(in, "msg_type") : "text");
                    message.addProperty("timestamp", System.currentTimeMillis());
                    message.addProperty("read", false);
                    messages.add(message);
                    JsonObject ack = frame("ack");
                    ack.addProperty("content", sendTo(to, wire(message)) ? "delivered" : "pending");
                    ack.addProperty("client_msg_id", text(in, "client_msg_id"));
                    ack.addProperty("id", message.get("id").getAsString());
                    return ack;
                }
                case "typing": {
                    JsonObject out = frame("typing");
                    out.addProperty("sender_id", me);
                    out.addProperty("is_typing", true);
                    sendTo(in.get("receiver_id").getAsInt(), out);
                    return null;
                }
                case "read_mark": {
                    // "from" is the other user, whose messages to me are read up to last_read_id
                    int from = in.get("from").getAsInt();
                    long lastRead = in.get("last_read_id").getAsLong();
                    messages.where(m -> m.get("from").getAsInt() == from && m.get("to").getAsInt() == me
                            && m.get("id").getAsLong() <= lastRead).forEach(m -> m.addProperty("read", true));
                    JsonObject out = frame("read_mark");
                    out.addProperty("from", me);
                    out.addProperty("to", from);
                    out.addProperty("last_read_id", lastRead);
                    sendTo(from, out);
                    return null;
                }
                default:
                    return error("不支持的消息类型: " + text(in, "type"));
            }
        }

        private boolean mine(JsonObject m) {
            return m.get("from").getAsInt() == me || m.get("to").getAsInt() == me;
        }

        private int peer(JsonObject m) {
            return m.get("from").getAsInt() == me ? m.get("to").getAsInt() : m.get("from").getAsInt();
        }

        private JsonObject session(int peer, JsonObject last) {
            JsonObject user = state.table("users").get(peer);
            JsonObject who = new JsonObject();
            who.addProperty("id", peer);
            who.addProperty("nickname", text(user, "nickname").isEmpty() ? text(user, "username") : text(user, "nickname"));
            who.addProperty("avatar", text(user, "avatar"));
            who.addProperty("online", ONLINE.containsKey(peer));
            JsonObject session = new JsonObject();
            session.add("user", who);
            session.addProperty("last_message", "image".equals(text(last, "msg_type")) ? "[图片]" : text(last, "content"));
            session.add("updated_at", last.get("timestamp"));
            session.addProperty("unread_count", state.table("chat_messages").where(m -> m.get("from").getAsInt() == peer
                    && m.get("to").getAsInt() == me && !m.get("read").getAsBoolean()).size());
            session.addProperty("is_pinned", false);
            return session;
        }

        private static JsonObject error(String message) {
            JsonObject out = frame("error");
            out.addProperty("message", message);
            return out;
        }
    }
}
