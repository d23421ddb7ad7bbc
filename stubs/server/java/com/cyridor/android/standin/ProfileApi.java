package com.cyridor.android.standin;

import static com.cyridor.android.standin.Router.envelope;
import static com.cyridor.android.standin.Router.notLoggedIn;
import static com.cyridor.android.standin.Router.text;

import com.cyridor.android.standin.Router.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in server (test-only): the app API's profile endpoints. The extended profile of a user
 * (table "user_extra_info", the app's UserInfoPro shape: detailed_info, addresses, bank_cards),
 * read by anyone and written by its owner until the real name is verified; the ID card photos
 * (table "id_cards"), which once both sides are in put a "身份证照片" entry under review
 * (status 0; 3 once the real name is approved); the background pictures to choose from (table
 * "background_images", each served as a plain picture of its own colour); a user's threads and the
 * threads a user replied to (tables "threads", and "replies" or "posts"), looked up by the user's nickname or
 * username, newest first, a page at a time, in the app's HomeData shape.
 */
final class ProfileApi {
    private ProfileApi() {
    }

    static void register(Router router, State state) {
        router.api("GET", "v1/get-user-extra-info/{id}", call -> {
            JsonObject user = call.param("id").matches("\\d+")
                    ? state.table("users").get(Integer.parseInt(call.param("id"))) : null;
            if (user == null) return Reply.json(404, envelope(404, "用户不存在", null));
            JsonObject extra = extras(state, user).deepCopy();
            for (JsonElement field : extra.getAsJsonArray("detailed_info")) {
                JsonObject f = field.getAsJsonObject();
                if (text(f, "name").equals("身份证照片") && user.get("status").getAsInt() == 1) f.addProperty("status", 3);
            }
            return Reply.json(200, envelope(200, "success", extra));
        });

        router.api("PUT", "v1/user/user-extrainfo/", call -> {
            JsonObject user = state.user(call);
            if (user == null) return notLoggedIn();
            if (user.get("status").getAsInt() == 1) {
                return Reply.json(403, envelope(403, "已通过实名认证，无法修改信息", null));
            }
            JsonObject body = call.json();
            JsonObject extra = extras(state, user);
            JsonArray fields = new JsonArray();
            for (JsonElement field : extra.getAsJsonArray("detailed_info")) {  // the photo entry is the server's
                if (text(field.getAsJsonObject(), "name").equals("身份证照片")) fields.add(field);
            }
            int id = user.get("id").getAsInt();
            for (JsonElement field : list(body, "detailed_info")) {
                if (!text(field.getAsJsonObject(), "name").equals("身份证照片")) fields.add(stored(state, field, id));
            }
            extra.add("detailed_info", fields);
            for (String name : new String[]{"addresses", "bank_cards"}) {
                JsonArray rows = new JsonArray();
                for (JsonElement row : list(body, name)) rows.add(stored(state, row, id));
                extra.add(name, rows);
            }
            return Reply.json(200, envelope(200, "保存成功", 1));
        });

        router.api("POST", "v2/user/user-extrainfo-uploadidcard", call -> {
            JsonObject user = state.user(call);
            if (user == null) return notLoggedIn();
            Map<String, Object> parts = call.parts();
            Object side = parts.get("side");
            if (!(parts.get("image") instanceof byte[] image) || image.length == 0 || !("0".equals(side) || "1".equals(side))) {
                return Reply.json(400, envelope(400, "请上传身份证正面(0)或反面(1)照片", null));
            }
            int id = user.get("id").getAsInt();
            JsonObject card = state.table("id_cards").first(c -> c.get("user_id").getAsInt() == id && text(c, "side").equals(side));
            if (card == null) card = state.table("id_cards").add(new JsonObject());
            card.addProperty("user_id", id);
            card.addProperty("side", (String) side);
            card.addProperty("bytes", Base64.getEncoder().encodeToString(image));
            card.addProperty("created_at", State.now());
            if (state.table("id_cards").where(c -> c.get("user_id").getAsInt() == id).size() == 2) {
                JsonArray fields = extras(state, user).getAsJsonArray("detailed_info");
                JsonObject photo = null;
                for (JsonElement f : fields) if (text(f.getAsJsonObject(), "name").equals("身份证照片")) photo = f.getAsJsonObject();
                if (photo == null) {
                    photo = new JsonObject();
                    photo.addProperty("name", "身份证照片");
                    photo = stored(state, photo, id);
                    fields.add(photo);
                }
                photo.addProperty("status", 0);
                photo.addProperty("updated_at", State.now());
            }
            return Reply.json(200, envelope(200, "上传成功", null));
        });

        router.api("GET", "v1/user-background-images", call ->
                Reply.json(200, envelope(200, "success", state.table("background_images").all())));

        router.api("GET", "images/backgrounds/{name}", call -> {
            JsonObject image = state.table("background_images").first(i -> text(i, "image_url").endsWith("/" + call.param("name")));
            if (image == null) return Reply.json(404, envelope(404, "没有这张图片", null));
            BufferedImage picture = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
            int colour = Integer.parseInt(text(image, "colour"), 16);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 36; y++) picture.setRGB(x, y, colour);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            return Reply.bytes(200, "image/png", png.toByteArray());
        });

        router.api("POST", "v1/unite-thread-post-details", call -> {
            JsonObject request = call.json();
            List<Integer> authors = authors(state, request);
            return page(state, request, state.table("threads").where(t -> authors.contains(t.get("user_id").getAsInt())));
        });

        router.api("POST", "v1/post-thread-details", call -> {
            JsonObject request = call.json();
            List<Integer> authors = authors(state, request);
            Map<Integer, String> latest = new LinkedHashMap<>();
            List<JsonObject> replies = new ArrayList<>(state.table("replies").all());
            replies.addAll(state.table("posts").all());  // the forum threads' replies
            for (JsonObject reply : replies.stream().filter(r -> authors.contains(r.get("user_id").getAsInt())).toList()) {
                latest.merge(reply.get("thread_id").getAsInt(), text(reply, "created_at"), (a, b) -> a.compareTo(b) > 0 ? a : b);
            }
            List<JsonObject> threads = new ArrayList<>();
            for (Integer threadId : latest.keySet()) {
                JsonObject thread = state.table("threads").get(threadId);
                if (thread != null) threads.add(thread.deepCopy());
            }
            threads.forEach(t -> t.addProperty("created_at", latest.get(t.get("id").getAsInt())));  // when the user replied
            return page(state, request, threads);
        });
    }

    /** The user's extended profile record, made empty on first use. */
    private static JsonObject extras(State state, JsonObject user) {
        int id = user.get("id").getAsInt();
        JsonObject extra = state.table("user_extra_info").first(e -> e.get("user_id").getAsInt() == id);
        if (extra == null) {
            extra = new JsonObject();
            extra.addProperty("user_id", id);
            for (String name : new String[]{"detailed_info", "addresses", "bank_cards"}) extra.add(name, new JsonArray());
            state.table("user_extra_info").add(extra);
        }
        return extra;
    }

    private static JsonArray list(JsonObject body, String name) {
        return body.has(name) && body.get(name).isJsonArray() ? body.getAsJsonArray(name) : new JsonArray();
    }

    /** A row as the server keeps it: its own id (from table "profile_ids"), the owner, the times. */
    private static JsonObject stored(State state, JsonElement sent, int userId) {
        JsonObject row = sent.getAsJsonObject().deepCopy();
        if (!row.has("id") || row.get("id").getAsInt() == 0) row.addProperty("id", state.table("profile_ids").add(new JsonObject()).get("id").getAsInt());
        row.addProperty("user_id", userId);
        if (text(row, "created_at").isEmpty()) row.addProperty("created_at", State.now());
        row.addProperty("updated_at", State.now());
        return row;
    }

    /** The ids of the users the request names: user_id when given, else by nickname or username. */
    private static List<Integer> authors(State state, JsonObject request) {
        int id = request.has("user_id") ? request.get("user_id").getAsInt() : 0;
        String name = text(request, "user_name");
        Predicate<JsonObject> named = u -> id > 0 ? u.get("id").getAsInt() == id
                : !name.isEmpty() && (name.equals(text(u, "nickname")) || name.equals(text(u, "username")));
        return state.table("users").where(named).stream().map(u -> u.get("id").getAsInt()).toList();
    }

    /** Newest first, the request's page (from 1) of page_size, in a category when category_id is not 0. */
    private static Reply page(State state, JsonObject request, List<JsonObject> threads) {
        int category = request.has("category_id") ? request.get("category_id").getAsInt() : 0;
        int page = Math.max(1, request.has("page") ? request.get("page").getAsInt() : 1);
        int size = Math.max(1, request.has("page_size") ? request.get("page_size").getAsInt() : 50);
        List<JsonObject> found = new ArrayList<>(threads.stream()
                .filter(t -> category == 0 || t.get("category_id").getAsInt() == category).toList());
        found.sort(Comparator.comparing((JsonObject t) -> text(t, "created_at")).thenComparing(t -> t.get("id").getAsInt()).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject thread : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
            JsonObject author = state.table("users").get(thread.get("user_id").getAsInt());
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "category_id", "title", "view_count", "type", "created_at"}) item.add(field, thread.get(field));
            item.addProperty("user_name", author == null ? "" : text(author, "nickname").isEmpty() ? text(author, "username") : text(author, "nickname"));
            item.addProperty("avatar", author == null ? "" : text(author, "avatar"));
            JsonArray images = thread.has("images") ? thread.getAsJsonArray("images") : new JsonArray();
            item.addProperty("images", images.isEmpty() ? "" : images.get(0).getAsString());
            items.add(item);
        }
        return Reply.json(200, envelope(200, "success", items));
    }
}
