/*
 * Registers two handlers on the router that read and write the shared State tables. The thread
 * read merges tables "replies" and "posts", sorted by created_at and then by id. It lists each
 * poster once, in the order first met, as a deep copy of their record plus extras, and numbers
 * attachments from 1 in post order. The reply handler checks login, then the thread, then a
 * non-empty trimmed message, in that order, before storing anything, and it raises the poster's
 * post_count by one.
 */
package com.cyridor.android.standin;

import static com.cyridor.android.standin.Router.envelope;
import static com.cyridor.android.standin.Router.notLoggedIn;
import static com.cyridor.android.standin.Router.text;

import com.cyridor.android.standin.Router.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (test-only): an app thread with its posts on the app API.
 * GET v1/thread-with-extra-user-info/{id} (read by guests too; each read counts a view): the thread,
 * its posts (the thread itself first, id 0, then its replies from table "replies": thread_id,
 * user_id, content, images, created_at; oldest first), the pictures of
 * each post as Attachments (type_id = the post's id) and every poster's profile with the contact
 * lines, addresses and bank cards of their extended profile (table "user_extra_info", the app's
 * UserInfoPro shape). POST v2/create-reply (multipart thread_id, reply_post_id, message, location,
 * an optional picture "images"): a logged-in user's reply is stored in "replies"; its picture is
 * kept in table "uploads" and served at uploads/{name}.
 */
final class ThreadsApi {
    private ThreadsApi() {
    }

    static void register(Router router, State state) {
        router.api("GET", "v1/thread-with-extra-user-info/{id}", call -> {
            JsonObject thread = call.param("id").matches("\\d+") ? state.table("threads").get(Integer.parseInt(call.param("id"))) : null;
            if (thread == null) return Reply.json(200, envelope(404, "帖子不存在", null));
            int id = thread.get("id").getAsInt();
            thread.addProperty("view_count", (thread.has("view_count") ? thread.get("view_count").getAsInt() : 0) + 1);
            List<JsonObject> replies = replies(state, id);

            JsonArray posts = new JsonArray();
            JsonArray attachments = new JsonArray();
            Map<Integer, JsonObject> users = new LinkedHashMap<>();
            List<JsonObject> all = new ArrayList<>();
            all.add(thread);
            all.addAll(replies);
            for (JsonObject p : all) {
                boolean first = p == thread;
                int postId = first ? 0 : p.get("id").getAsInt();
                JsonObject post = new JsonObject();
                post.addProperty("id", postId);
                post.addProperty("thread_id", id);
                post.addProperty("first", first ? 1 : 0);
                post.add("user_id", p.get("user_id"));
                post.addProperty("message", content(p));
                post.addProperty("created_at", text(p, "created_at"));
                posts.add(post);
                for (JsonElement image : images(p)) {
                    JsonObject a = new JsonObject();
                    a.addProperty("id", attachments.size() + 1);
                    a.add("user_id", p.get("user_id"));
                    a.addProperty("type_id", postId);
                    a.add("images_url", image);
                    attachments.add(a);
                }
                int userId = p.get("user_id").getAsInt();
                JsonObject user = state.table("users").get(userId);
                if (user != null && !users.containsKey(userId)) users.put(userId, withExtras(state, user));
            }

            JsonObject summary = new JsonObject();
            for (String field : new String[]{"id", "user_id", "category_id", "title", "created_at"}) summary.add(field, thread.get(field));
            JsonObject author = users.get(thread.get("user_id").getAsInt());
            summary.addProperty("user_name", author == null ? "" : text(author, "username"));
            List<String> urls = new ArrayList<>();
            images(thread).forEach(i -> urls.add(i.getAsString()));
            summary.addProperty("images", String.join(",", urls));
            for (String amount : new String[]{"price", "stock", "shipping_fee", "view_count"}) {
                summary.addProperty(amount, thread.has(amount) ? thread.get(amount).getAsBigDecimal().intValue() : 0);
            }
            summary.addProperty("post_count", all.size());
            JsonObject data = new JsonObject();
            data.add("thread", summary);
            data.add("posts", posts);
            data.add("Attachments", attachments);
            data.add("users", Router.GSON.toJsonTree(users.values()));
            return Reply.json(200, envelope(0, "success", data));
        });

        router.api("POST", "v2/create-reply", call -> {
            JsonObject user = state.user(call);
            if (user == null) return notLoggedIn();
            Map<String, Object> parts = call.parts();
            String threadId = String.valueOf(parts.getOrDefault("thread_id", ""));
            String message = String.valueOf(parts.getOrDefault("message", "")).trim();
            if (!threadId.matches("\\d+") || state.table("threads").get(Integer.parseInt(threadId)) == null) {
                return Reply.json(404, envelope(404, "帖子不存在", null));
            }
            if (message.isEmpty()) return Reply.json(400, envelope(400, "回复内容不能为空", null));
            JsonObject reply = new JsonObject();
            reply.addProperty("thread_id", Integer.parseInt(threadId));
            reply.add("user_id", user.get("id"));
            reply.addProperty("reply_post_id", String.valueOf(parts.getOrDefault("reply_post_id", "0")));
            reply.addProperty("content", message);
            reply.addProperty("location", String.valueOf(parts.getOrDefault("location", "")));
            reply.addProperty("created_at", State.now());
            JsonArray images = new JsonArray();
            if (parts.get("images") instanceof byte[] picture) {
                JsonObject upload = state.table("uploads").add(new JsonObject());
                String name = "reply-" + upload.get("id").getAsInt() + ".jpg";
                upload.addProperty("name", name);
                upload.addProperty("bytes", Base64.getEncoder().encodeToString(picture));
                images.add("https://" + Router.API[0] + "/uploads/" + name);
            }
            reply.add("images", images);
            state.table("replies").add(reply);
            user.addProperty("post_count", user.get("post_count").getAsInt() + 1);
            return Reply.json(200, envelope(200, "回复成功", reply));
        });
    }

    /** A thread's replies, oldest first: table "replies", and "posts" (the board pages' replies, text in "message"). */
    static List<JsonObject> replies(State state, int threadId) {
        List<JsonObject> replies = state.table("replies").where(r -> r.get("thread_id").getAsInt() == threadId);
        replies.addAll(state.table("posts").where(r -> r.get("thread_id").getAsInt() == threadId));
        replies.sort(Comparator.comparing((JsonObject r) -> text(r, "created_at")).thenComparing(r -> r.get("id").getAsInt()));
        return replies;
    }

    static String content(JsonObject post) {
        return post.has("content") ? text(post, "content") : text(post, "message");
    }

    private static JsonArray images(JsonObject post) {
        return post.has("images") && post.get("images").isJsonArray() ? post.getAsJsonArray("images") : new JsonArray();
    }

    /** The user's record with info (detail name → value), addresses and bank_cards as one-entry maps. */
    private static JsonObject withExtras(State state, JsonObject user) {
        JsonObject u = user.deepCopy();
        JsonObject extra = state.table("user_extra_info").first(e -> e.get("user_id").getAsInt() == user.get("id").getAsInt());
        JsonObject info = new JsonObject();
        JsonArray addresses = new JsonArray();
        JsonArray cards = new JsonArray();
        if (extra != null) {
            for (JsonElement f : extra.getAsJsonArray("detailed_info")) {
                if (!text(f.getAsJsonObject(), "fields_ext").isEmpty()) info.add(text(f.getAsJsonObject(), "name"), f.getAsJsonObject().get("fields_ext"));
            }
            for (JsonElement a : extra.getAsJsonArray("addresses")) addresses.add(entry(a, "address_type", "address"));
            for (JsonElement c : extra.getAsJsonArray("bank_cards")) cards.add(entry(c, "bank_name", "bank_number"));
        }
        u.add("info", info);
        u.add("addresses", addresses);
        u.add("bank_cards", cards);
        return u;
    }

    private static JsonObject entry(JsonElement row, String key, String value) {
        JsonObject e = new JsonObject();
        e.addProperty(text(row.getAsJsonObject(), key), text(row.getAsJsonObject(), value));
        return e;
    }
}
