package com.cyridor.android.standin;

import static com.cyridor.android.standin.Router.envelope;
import static com.cyridor.android.standin.Router.notLoggedIn;
import static com.cyridor.android.standin.Router.text;

import com.cyridor.android.standin.Router.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in server (test-only): the app API's follows. A follow is a record of table "follows"
 * (user_id follows to_user_id of to_user_type, with to_user_name, created_at); following and
 * unfollowing keep the users' follow_count and fans_count. The lists answer in the app's
 * UserInfoFollow shape, a page at a time.
 */
final class FollowApi {
    private FollowApi() {
    }

    static void register(Router router, State state) {
        // {"to_user_id","to_user_type","to_user_name","status": 1 follow, 0 unfollow}
        router.api("POST", "v2/follow", call -> {
            JsonObject user = state.user(call);
            if (user == null) return notLoggedIn();
            JsonObject body = call.json();
            int from = user.get("id").getAsInt();
            int to = body.get("to_user_id").getAsInt();
            int type = body.has("to_user_type") ? body.get("to_user_type").getAsInt() : 0;
            JsonObject target = state.table("users").get(to);
            if (type == 0 && target == null) return Reply.json(200, envelope(404, "用户不存在", null));
            if (to == from && type == 0) return Reply.json(200, envelope(400, "不能关注自己", null));
            JsonObject follow = state.table("follows").first(f -> f.get("user_id").getAsInt() == from
                    && f.get("to_user_id").getAsInt() == to && f.get("to_user_type").getAsInt() == type);
            boolean wanted = body.get("status").getAsInt() == 1;
            if (wanted == (follow != null)) return Reply.json(200, envelope(0, wanted ? "已关注" : "未关注", null));
            if (wanted) {
                follow = new JsonObject();
                follow.addProperty("user_id", from);
                follow.addProperty("to_user_id", to);
                follow.addProperty("to_user_type", type);
                follow.addProperty("to_user_name", text(body, "to_user_name"));
                follow.addProperty("created_at", State.now());
                state.table("follows").add(follow);
            } else {
                state.table("follows").remove(follow.get("id").getAsInt());
            }
            count(user, "follow_count", wanted);
            if (type == 0) count(target, "fans_count", wanted);
            return Reply.json(200, envelope(0, wanted ? "关注成功" : "取消关注成功", null));
        });

        // {"user_id","type": 0 whom the user follows, 1 who follows the user,"page","page_size"}
        router.api("POST", "v1/follows", call -> {
            if (state.user(call) == null) return notLoggedIn();
            JsonObject body = call.json();
            int userId = body.get("user_id").getAsInt();
            boolean fans = body.get("type").getAsInt() == 1;
            int page = Math.max(1, body.get("page").getAsInt());
            int size = Math.max(1, body.get("page_size").getAsInt());
            List<JsonObject> follows = state.table("follows").where(f -> fans
                    ? f.get("to_user_id").getAsInt() == userId && f.get("to_user_type").getAsInt() == 0
                    : f.get("user_id").getAsInt() == userId);
            JsonArray list = new JsonArray();
            for (JsonObject f : follows.subList(Math.min(follows.size(), (page - 1) * size), Math.min(follows.size(), page * size))) {
                int other = f.get(fans ? "user_id" : "to_user_id").getAsInt();
                list.add(entry(state, f, other, fans ? 0 : f.get("to_user_type").getAsInt(), userId));
            }
            return Reply.json(200, envelope(0, "success", list));
        });
    }

    private static void count(JsonObject user, String field, boolean up) {
        user.addProperty(field, Math.max(0, user.get(field).getAsInt() + (up ? 1 : -1)));
    }

    /** One UserInfoFollow: the other side of the follow, and whether it follows back. */
    private static JsonObject entry(State state, JsonObject follow, int other, int type, int userId) {
        JsonObject item = new JsonObject();
        item.addProperty("id", follow.get("id").getAsInt());
        item.addProperty("server_type", type);
        item.addProperty("user_id", other);
        item.addProperty("status", 1);
        JsonObject user = type == 0 ? state.table("users").get(other) : null;
        boolean mutual = type == 0 && state.table("follows").first(f -> f.get("user_id").getAsInt() == other
                && f.get("to_user_id").getAsInt() == userId && f.get("to_user_type").getAsInt() == 0) != null;
        item.addProperty("is_mutual", mutual ? 1 : 0);
        item.addProperty("nickname", user == null ? text(follow, "to_user_name") : text(user, "nickname"));
        for (String field : new String[]{"bio", "avatar", "login_at"}) item.addProperty(field, user == null ? "" : text(user, field));
        for (String field : new String[]{"thread_count", "post_count", "follow_count", "fans_count", "vip_level"}) {
            item.addProperty(field, user == null ? 0 : user.get(field).getAsInt());
        }
        item.addProperty("created_at", text(follow, "created_at"));
        return item;
    }
}
