package com.cyridor.android.standin;

import static com.cyridor.android.standin.Router.text;

import com.cyridor.android.standin.Router.Reply;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server (test-only): the forum website's thread page, dispbbs.asp?boardID=b&ID=t&page=n,
 * in the markup the app's HTMLParser reads. A thread is a stored thread (table "threads") of that
 * board; its first post is the thread itself, then its replies, oldest first (ThreadsApi.replies: thread_id, user_id,
 * content, images, created_at), ten to a page. A post's author block is the site account of the
 * author's username (table "site_accounts") where there is one, else the app user's own record.
 * "[emNN]" in a message is the forum's emoticon, shown as its picture. The page ends with the quick
 * reply form (Dvform), which a browser's page script fills and submits; that runs in no WebView
 * here, so its target is not served.
 */
final class ForumThreadPages {
    private static final int PAGE_SIZE = 10;

    private ForumThreadPages() {
    }

    static void register(Router router, State state) {
        router.forum("GET", "dispbbs.asp", call -> {
            String id = call.query("ID");
            String board = call.query("boardID");
            JsonObject thread = id != null && id.matches("\\d+") ? state.table("threads").get(Integer.parseInt(id)) : null;
            if (thread == null || !String.valueOf(thread.get("category_id").getAsInt()).equals(board)) {
                return Reply.html(200, page("提示信息", "<div class=\"errmsg\">该帖子不存在或已被删除</div>"));
            }
            List<JsonObject> posts = new ArrayList<>();
            posts.add(thread);
            posts.addAll(ThreadsApi.replies(state, thread.get("id").getAsInt()));
            String n = call.query("page");
            int page = n != null && n.matches("\\d+") ? Math.max(1, Integer.parseInt(n)) : 1;
            StringBuilder body = new StringBuilder();
            for (JsonObject post : posts.subList(Math.min(posts.size(), (page - 1) * PAGE_SIZE), Math.min(posts.size(), page * PAGE_SIZE))) {
                body.append(post(state, post));
            }
            body.append("<form name=\"Dvform\" method=\"post\" action=\"SaveReAnnounce.asp?method=fastreply&BoardID=")
                    .append(board).append("\"><input type=\"hidden\" name=\"followup\" value=\"").append(id)
                    .append("\"><iframe id=\"Dvbbs_Composition\"></iframe><input type=\"hidden\" id=\"Body\" name=\"Body\">"
                            + "<input type=\"submit\" value=\"发表回复\"></form>");
            return Reply.html(200, page(ForumBoardPages.escape(text(thread, "title")), body.toString()));
        });
    }

    private static String page(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body>"
                + "<div style=\"text-indent:10px;\">" + title + "</div>" + body + "</body></html>";
    }

    private static String post(State state, JsonObject post) {
        JsonObject user = state.table("users").get(post.get("user_id").getAsInt());
        String name = user == null ? "网友" : text(user, "username");
        JsonObject account = state.table("site_accounts").first(a -> name.equals(text(a, "name")));
        boolean site = account != null;
        String avatar = site ? text(account, "avatar") : user == null ? "" : text(user, "avatar");
        StringBuilder html = new StringBuilder("<div class=\"post\"><div class=\"postuserinfo\"><img src=\"")
                .append(avatar.isEmpty() ? "images/userface/image1.gif" : avatar).append("\"><br><b>").append(ForumBoardPages.escape(name)).append("</b>")
                .append("<div>交易等级：").append(site ? text(account, "level") : "未认证会员").append("</div>")
                .append("<div>信用积分：").append(site ? text(account, "points") : "0").append("</div>")
                .append("<div>发贴次数：").append(site ? text(account, "articles") : user == null ? "0" : text(user, "post_count")).append("</div>")
                .append("<div>评分次数：").append(site ? text(account, "charm") : "0").append("</div>")
                .append("<div>注册日期：").append(site ? text(account, "reg_date") : user == null ? "" : forumTime(text(user, "created_at"), false)).append("</div></div>")
                .append("<div class=\"postuserinfo\">").append(forumTime(text(post, "created_at"), true)).append("</div>")
                .append("<div style=\"min-height:200px;\">")
                .append(ForumBoardPages.escape(ThreadsApi.content(post)).replace("\n", "<br>").replaceAll("\\[(em\\d+)]", "<img src=\"Skins/Default/emot/$1.gif\">"));
        if (post.has("images")) {
            for (JsonElement image : post.getAsJsonArray("images")) html.append("<br><img src=\"").append(image.getAsString()).append("\">");
        }
        String signature = site ? text(account, "signature") : user == null ? "" : text(user, "bio");
        return html.append("</div><div style=\"width:85%;overflow-x: hidden;\"><img src=\"skins/Default/sigline.gif\"><br>")
                .append(ForumBoardPages.escape(signature)).append("</div></div>").toString();
    }

    /** An ISO-8601 time as the forum writes it: 2024/6/2 14:40:00 (or the date alone). */
    private static String forumTime(String iso, boolean withTime) {
        if (iso.isEmpty()) return "";
        OffsetDateTime t = OffsetDateTime.parse(iso);
        String date = t.getYear() + "/" + t.getMonthValue() + "/" + t.getDayOfMonth();
        return withTime ? date + String.format(" %d:%02d:%02d", t.getHour(), t.getMinute(), t.getSecond()) : date;
    }
}
