/*
 * Filters the threads through State.where by category and keyword, then sorts them by the
 * created_at text, ties broken by id, both reversed, and copies one page through item(...). With
 * is_auther 0, an empty keyword matches every thread. A page of 0 or less is read as 1. With 45
 * matches, page 3 holds indexes 40 to 44, and page 4 starts at 60, so its loop never runs.
 */
package com.cyridor.android.standin;

import static com.cyridor.android.standin.Router.envelope;

import com.cyridor.android.standin.Router.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server (test-only): thread search on the app API, POST v2/search-chenyuan-ybk-threads,
 * body {category_id, page, keyword, sort, is_auther} (bean SearchChenyuanYbkThreadsRequest). It
 * filters the stored threads (table "threads"): is_auther 0 finds the keyword in the title (case
 * ignored), 1 finds the threads whose author's username or nickname (another user's page searches by it) is the keyword; category_id 0 is every
 * category, else the thread's board. Newest first, pages of 20 from page 1; a page past the end is
 * empty. Each item is in the app's NewHomeData shape (item(...)), the author's name from "users"
 * and the category's name from "boards".
 */
final class SearchApi {
    static final int PAGE_SIZE = 20;

    private SearchApi() {
    }

    static void register(Router router, State state) {
        router.api("POST", "v2/search-chenyuan-ybk-threads", call -> {
            JsonObject request = call.json();
            String keyword = Router.text(request, "keyword").trim().toLowerCase(Locale.ROOT);
            boolean byAuthor = "1".equals(Router.text(request, "is_auther"));
            int category = request.has("category_id") ? request.get("category_id").getAsInt() : 0;
            int page = Math.max(1, request.has("page") ? request.get("page").getAsInt() : 1);

            List<JsonObject> found = state.table("threads").where(thread -> {
                if (category != 0 && thread.get("category_id").getAsInt() != category) return false;
                JsonObject author = state.table("users").get(thread.get("user_id").getAsInt());
                return byAuthor ? keyword.equals(authorName(state, thread).toLowerCase(Locale.ROOT))
                        || author != null && keyword.equals(Router.text(author, "nickname").toLowerCase(Locale.ROOT))
                        : Router.text(thread, "title").toLowerCase(Locale.ROOT).contains(keyword);
            });
            found.sort(Comparator.comparing((JsonObject t) -> Router.text(t, "created_at"))
                    .thenComparing(t -> t.get("id").getAsInt()).reversed());
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                items.add(item(state, found.get(i)));
            }
            return Reply.json(200, envelope(200, "success", items));
        });
    }

    /** A stored thread as a list item (NewHomeData): thread_id, category_id, category_name, user_name, ... */
    static JsonObject item(State state, JsonObject thread) {
        JsonObject item = new JsonObject();
        item.addProperty("thread_id", thread.get("id").getAsInt());
        item.addProperty("category_id", thread.get("category_id").getAsInt());
        JsonObject board = state.table("boards").get(thread.get("category_id").getAsInt());
        item.addProperty("category_name", board == null ? "" : Router.text(board, "name"));
        item.addProperty("user_name", authorName(state, thread));
        item.addProperty("title", Router.text(thread, "title"));
        JsonArray images = thread.has("images") ? thread.getAsJsonArray("images") : new JsonArray();
        item.addProperty("has_image", images.isEmpty() ? 0 : 1);
        item.addProperty("content", Router.text(thread, "content"));
        item.addProperty("created_at", Router.text(thread, "created_at"));
        item.add("images", images);
        item.addProperty("type", thread.get("type").getAsInt());
        return item;
    }

    private static String authorName(State state, JsonObject thread) {
        JsonObject user = state.table("users").get(thread.get("user_id").getAsInt());
        return user == null ? "" : Router.text(user, "username");
    }
}
