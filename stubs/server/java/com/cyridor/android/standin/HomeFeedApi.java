package com.cyridor.android.standin;

import static com.cyridor.android.standin.Router.envelope;

import com.cyridor.android.standin.Router.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server (test-only): the app API's home feed and banners.
 * <ul>
 * <li>POST v2/rss-threads-list, body {page, category_id, title, has_image} (built by GetData): the
 * stored threads (table "threads", app and forum threads alike) of the category (0 is every one),
 * whose title holds the given text, with pictures only when has_image is 1; newest first, pages of
 * PAGE_SIZE from page 1, a page past the end empty. Items in the NewHomeData shape (SearchApi.item).</li>
 * <li>GET v1/banners: the banners (table "banners": id, imageUrl, targetUrl, start_date, end_date)
 * whose dates hold today.</li>
 * <li>GET pictures/{name}: the pictures the seeded banners and threads show (table "pictures":
 * name, png as base64).</li>
 * </ul>
 */
final class HomeFeedApi {
    static final int PAGE_SIZE = 10;

    private HomeFeedApi() {
    }

    static void register(Router router, State state) {
        router.api("POST", "v2/rss-threads-list", call -> {
            JsonObject request = call.json();
            int page = Math.max(1, request.get("page").getAsInt());
            int category = request.get("category_id").getAsInt();
            String title = Router.text(request, "title");
            boolean withPictures = request.get("has_image").getAsInt() == 1;

            List<JsonObject> found = state.table("threads").where(thread ->
                    (category == 0 || thread.get("category_id").getAsInt() == category)
                            && Router.text(thread, "title").contains(title)
                            && (!withPictures || thread.has("images") && !thread.getAsJsonArray("images").isEmpty()));
            found.sort(Comparator.comparing((JsonObject t) -> Router.text(t, "created_at"))
                    .thenComparing(t -> t.get("id").getAsInt()).reversed());
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                items.add(SearchApi.item(state, found.get(i)));
            }
            return Reply.json(200, envelope(200, "success", items));
        });

        router.api("GET", "v1/banners", call -> {
            String today = LocalDate.now().toString();
            List<JsonObject> shown = state.table("banners").where(banner ->
                    Router.text(banner, "start_date").compareTo(today) <= 0 && Router.text(banner, "end_date").compareTo(today) >= 0);
            return Reply.json(200, envelope(200, "success", shown));
        });

        router.api("GET", "pictures/{name}", call -> {
            JsonObject picture = state.table("pictures").first(p -> call.param("name").equals(Router.text(p, "name")));
            return picture == null ? Reply.json(404, envelope(404, "没有这张图片", null))
                    : Reply.bytes(200, "image/png", Base64.getDecoder().decode(Router.text(picture, "png")));
        });
    }
}
