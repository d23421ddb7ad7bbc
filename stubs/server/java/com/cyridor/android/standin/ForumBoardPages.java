package com.cyridor.android.standin;

import com.cyridor.android.standin.Router.Reply;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server (test-only): the forum website's board pages, GET index.asp.
 * <ul>
 * <li>Without a boardid, the board index in the markup CategoryParser reads: each group (a board
 * of table "boards" with parent_id 0) as div.boardlist with its boards as div.board, and three
 * div.board_c per board: today's posts, threads, posts.</li>
 * <li>With boardid=N[&amp;page=n], one page of the board's threads in the markup ThreadParser reads
 * (div.list each): the forum's threads are the stored threads of type 1 (table "threads"), their
 * replies the records of table "posts" with that thread_id (user_id, created_at); latest activity
 * first, PAGE_SIZE a page; a page past the end, or an unknown board, lists none. Links to threads
 * are dispbbs.asp?boardID=b&amp;ID=t; times are written as the site does (2024/6/1 10:15:00).</li>
 * </ul>
 */
final class ForumBoardPages {
    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter SITE_TIME = DateTimeFormatter.ofPattern("yyyy/M/d HH:mm:ss");

    private ForumBoardPages() {
    }

    static void register(Router router, State state) {
        router.forum("GET", "index.asp", call -> {
            String board = call.query("boardid");
            String page = call.query("page");
            String body = board == null ? boardIndex(state)
                    : boardPage(state, Integer.parseInt(board), page == null ? 1 : Integer.parseInt(page));
            return Reply.html(200, "<html><head><title>论坛</title></head><body>" + body + "</body></html>");
        });
    }

    private static String boardIndex(State state) {
        String today = LocalDate.now(ZoneOffset.ofHours(8)).toString();
        StringBuilder html = new StringBuilder();
        for (JsonObject group : state.table("boards").where(b -> b.get("parent_id").getAsInt() == 0)) {
            html.append("<div class=\"boardlist\"><div class=\"boardlisttitle\">").append(link(group)).append("</div>");
            for (JsonObject board : state.table("boards").where(b -> b.get("parent_id").getAsInt() == group.get("id").getAsInt())) {
                List<JsonObject> threads = threads(state, board.get("id").getAsInt());
                int posts = 0;
                int todays = 0;
                for (JsonObject thread : threads) {
                    List<JsonObject> replies = replies(state, thread);
                    posts += 1 + replies.size();
                    todays += Router.text(thread, "created_at").startsWith(today) ? 1 : 0;
                    todays += (int) replies.stream().filter(r -> Router.text(r, "created_at").startsWith(today)).count();
                }
                html.append("<div class=\"board\"><div class=\"boardtitle\">").append(link(board)).append("</div>")
                        .append("<div class=\"board_c\">").append(todays).append("</div>")
                        .append("<div class=\"board_c\">").append(threads.size()).append("</div>")
                        .append("<div class=\"board_c\">").append(posts).append("</div></div>");
            }
            html.append("</div>");
        }
        return html.toString();
    }

    private static String boardPage(State state, int boardId, int page) {
        List<JsonObject> threads = threads(state, boardId);
        threads.sort(Comparator.comparing((JsonObject t) -> lastActivity(state, t)).reversed());
        StringBuilder html = new StringBuilder();
        for (int i = (Math.max(1, page) - 1) * PAGE_SIZE; i < Math.min(threads.size(), Math.max(1, page) * PAGE_SIZE); i++) {
            JsonObject thread = threads.get(i);
            List<JsonObject> replies = replies(state, thread);
            JsonObject last = replies.isEmpty() ? thread : replies.get(replies.size() - 1);
            String href = "dispbbs.asp?boardID=" + boardId + "&amp;ID=" + thread.get("id").getAsInt();
            String title = escape(Router.text(thread, "title"));
            boolean pictures = thread.has("images") && !thread.getAsJsonArray("images").isEmpty();
            html.append("<div class=\"list\"><div class=\"listtitle\">")
                    .append("<a href=\"").append(href).append("\" title=\"主题：").append(title).append("&#10;作者：")
                    .append(author(state, thread)).append("&#10;发表于：").append(siteTime(thread)).append("\">")
                    .append(title).append("</a>")
                    .append(pictures ? " <img src=\"images/filetype/jpg.gif\">" : "").append("</div>")
                    .append("<div class=\"list_r1\"><div class=\"list_a\">").append(userLink(state, thread)).append("</div>")
                    .append("<div class=\"list_c\">").append(replies.size()).append("</div>")
                    .append("<div class=\"list_c\">").append(thread.get("view_count").getAsInt()).append("</div>")
                    .append("<div class=\"list_t\"><a href=\"").append(href).append("&amp;page=last\">").append(siteTime(last)).append("</a></div>")
                    .append("<div class=\"list_l\">").append(userLink(state, last)).append("</div></div></div>");
        }
        return html.toString();
    }

    private static List<JsonObject> threads(State state, int boardId) {
        return state.table("threads").where(t -> t.get("type").getAsInt() == 1 && t.get("category_id").getAsInt() == boardId);
    }

    private static List<JsonObject> replies(State state, JsonObject thread) {
        int id = thread.get("id").getAsInt();
        List<JsonObject> replies = state.table("posts").where(p -> p.get("thread_id").getAsInt() == id);
        replies.sort(Comparator.comparing(p -> Router.text(p, "created_at")));
        return replies;
    }

    private static String lastActivity(State state, JsonObject thread) {
        List<JsonObject> replies = replies(state, thread);
        return Router.text(replies.isEmpty() ? thread : replies.get(replies.size() - 1), "created_at");
    }

    private static String link(JsonObject board) {
        return "<a href=\"index.asp?boardid=" + board.get("id").getAsInt() + "\">" + escape(Router.text(board, "name")) + "</a>";
    }

    private static String author(State state, JsonObject record) {
        JsonObject user = state.table("users").get(record.get("user_id").getAsInt());
        return user == null ? "" : escape(Router.text(user, "username"));
    }

    private static String userLink(State state, JsonObject record) {
        return "<a href=\"dispuser.asp?id=" + record.get("user_id").getAsInt() + "\">" + author(state, record) + "</a>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String siteTime(JsonObject record) {
        return OffsetDateTime.parse(Router.text(record, "created_at")).atZoneSameInstant(ZoneOffset.ofHours(8)).format(SITE_TIME);
    }
}
