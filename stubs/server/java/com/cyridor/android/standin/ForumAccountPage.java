package com.cyridor.android.standin;

import com.cyridor.android.standin.Router.Reply;
import com.google.gson.JsonObject;

/**
 * Stand-in server (test-only): the forum website's home page with the site's login state, in the
 * markup the app's login check reads. The site's accounts are table "site_accounts" (name, level,
 * reg_date, logins, money, points, charm, topics, articles, avatar); a session that the site issued
 * is a record of table "site_sessions" (session, account), and a request is logged in iff its
 * Cookie header carries one. Only a test logs an account in (logIn): the app's own login page runs
 * in a WebView, which runs no page script here.
 */
public final class ForumAccountPage {
    /** The site's session cookie. */
    static final String COOKIE = "ASPSESSIONIDFORUM";

    private ForumAccountPage() {
    }

    static void register(Router router, State state) {
        router.forum("GET", "", call -> {
            JsonObject account = account(state, call);
            return Reply.html(200, "<html><head><title>论坛首页</title></head><body><div id=\"tdleft\">"
                    + (account == null ? "<div>您还没有［注册］或［登录］</div>" : loggedIn(account))
                    + "</div></body></html>");
        });
    }

    /** The account whose session the request's Cookie header carries, or null. */
    static JsonObject account(State state, Router.Call call) {
        String cookies = call.header("Cookie");
        if (cookies == null) return null;
        for (String cookie : cookies.split(";\\s*")) {
            String[] kv = cookie.split("=", 2);
            if (kv.length < 2 || !kv[0].trim().equals(COOKIE)) continue;
            JsonObject session = state.table("site_sessions").first(s -> kv[1].equals(s.get("session").getAsString()));
            if (session != null) {
                String name = session.get("account").getAsString();
                return state.table("site_accounts").first(a -> name.equals(a.get("name").getAsString()));
            }
        }
        return null;
    }

    private static String loggedIn(JsonObject a) {
        return "<div>您的帐号：<b>" + Router.text(a, "name") + "</b> 信箱：<font color=\"gray\" class=\"redfont\">0</font></div>"
                + "<a title=\"查看我的信息\" href=\"dispuser.asp?name=" + Router.text(a, "name") + "\"><img src=\""
                + Router.text(a, "avatar") + "\"></a>"
                + "<div>注册：<b>" + Router.text(a, "reg_date") + "</b> 登录 <b>" + Router.text(a, "logins")
                + "</b> 次 等级：<b>" + Router.text(a, "level") + "</b></div>"
                + "<div>金钱：<b>" + Router.text(a, "money") + "</b> 积分：<b>" + Router.text(a, "points")
                + "</b> 魅力：<b>" + Router.text(a, "charm") + "</b></div>"
                + "<div>主题：<b>" + Router.text(a, "topics") + "</b> 文章：<b>" + Router.text(a, "articles") + "</b></div>";
    }

    // ---- test-only call: nothing in the app reaches it ----

    /**
     * Logs the site account in, as the site's login form would, and returns the cookie string a
     * browser then holds for the site ("name=value"); a test stores it where the app keeps the
     * website's cookies (WebCookieManager), as WebLoginActivity does after a real login.
     */
    public static String logIn(State state, String account) {
        synchronized (state) {
            JsonObject found = state.table("site_accounts").first(a -> account.equals(a.get("name").getAsString()));
            if (found == null) throw new IllegalArgumentException("no site account " + account);
            found.addProperty("logins", found.get("logins").getAsInt() + 1);
            JsonObject session = new JsonObject();
            session.addProperty("session", String.format("%032x", new java.math.BigInteger(128, new java.security.SecureRandom())));
            session.addProperty("account", account);
            state.table("site_sessions").add(session);
            return COOKIE + "=" + session.get("session").getAsString();
        }
    }
}
