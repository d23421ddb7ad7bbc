package com.cyridor.android.standin;

import static com.cyridor.android.standin.Router.envelope;
import static com.cyridor.android.standin.Router.notLoggedIn;

import com.cyridor.android.standin.Router.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.ResponseBody;

/**
 * Stand-in server (test-only): posting a thread on the app API, POST v1/create-thread (multipart:
 * text parts category_id, collectible_id, title, message, price, stock, shipping_fee, longitude,
 * latitude, location, is_draft; one file part "images" per picture). Only a logged-in VIP whose
 * real name is verified may post, the rules the app checks before it sends. The thread goes into
 * table "threads" (the shape of the seeded ones, plus the sale fields) and the poster's
 * thread_count grows; each picture is kept in table "uploads" and served at uploads/{name}.
 */
final class CreateThreadApi {
    private CreateThreadApi() {
    }

    static void register(Router router, State state) {
        router.api("POST", "v1/create-thread", call -> {
            JsonObject user = state.user(call);
            if (user == null) return notLoggedIn();
            if (!PaymentsApi.isVip(user) || user.get("status").getAsInt() != 1) {
                return Reply.json(403, envelope(403, "需要开通VIP并完成实名认证才可发帖", null));
            }
            Map<String, String> text = new LinkedHashMap<>();
            List<byte[]> pictures = new ArrayList<>();
            try (MultipartReader reader = new MultipartReader(
                    ResponseBody.create(call.bodyBytes(), MediaType.get(call.header("Content-Type"))))) {
                for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                    String disposition = part.headers().get("Content-Disposition");
                    byte[] bytes = part.body().readByteArray();
                    if (disposition.contains("filename=")) pictures.add(bytes);
                    else text.put(disposition.replaceAll(".*\\bname=\"([^\"]*)\".*", "$1"), new String(bytes, StandardCharsets.UTF_8));
                }
            }
            String category = text.getOrDefault("category_id", "");
            if (pictures.isEmpty() || !category.matches("[1-9]\\d*") || text.getOrDefault("message", "").isEmpty()) {
                return Reply.json(400, envelope(400, "图片、分类和内容不能为空", null));
            }
            for (String amount : new String[]{"price", "stock", "shipping_fee"}) {
                if (!text.getOrDefault(amount, "").matches("\\d+(\\.\\d+)?")) {
                    return Reply.json(400, envelope(400, "价格、库存和运费须为数字", null));
                }
            }

            JsonObject thread = new JsonObject();
            thread.addProperty("type", 0);
            thread.addProperty("category_id", Integer.parseInt(category));
            thread.addProperty("user_id", user.get("id").getAsInt());
            thread.addProperty("title", text.getOrDefault("title", ""));
            thread.addProperty("content", text.get("message"));
            for (String amount : new String[]{"price", "stock", "shipping_fee"}) {
                thread.addProperty(amount, new BigDecimal(text.get(amount)));
            }
            for (String field : new String[]{"longitude", "latitude", "location", "collectible_id", "is_draft"}) {
                thread.addProperty(field, text.getOrDefault(field, ""));
            }
            thread.addProperty("view_count", 0);
            thread.addProperty("created_at", State.now());
            state.table("threads").add(thread);
            int id = thread.get("id").getAsInt();
            JsonArray images = new JsonArray();
            for (byte[] picture : pictures) {
                JsonObject upload = state.table("uploads").add(new JsonObject());
                String name = "thread-" + id + "-" + upload.get("id").getAsInt() + ".jpg";
                upload.addProperty("name", name);
                upload.addProperty("bytes", Base64.getEncoder().encodeToString(picture));
                images.add("https://" + Router.API[0] + "/uploads/" + name);
            }
            thread.add("images", images);
            user.addProperty("thread_count", user.get("thread_count").getAsInt() + 1);

            JsonObject reply = new JsonObject();
            reply.addProperty("message", "创建成功");
            reply.addProperty("threadID", id);
            reply.addProperty("postID", id);
            reply.add("imageURLs", images);
            return Reply.json(200, reply);
        });

        router.api("GET", "uploads/{name}", call -> {
            JsonObject upload = state.table("uploads").first(u -> call.param("name").equals(u.get("name").getAsString()));
            return upload == null ? Reply.json(404, envelope(404, "没有这张图片", null))
                    : Reply.bytes(200, "image/jpeg", Base64.getDecoder().decode(upload.get("bytes").getAsString()));
        });
    }
}
