/*
 * Logs a forum site account in or out by writing or clearing the app's web cookies directly. It
 * reads the site address from ThreadParser, so the cookies are stored under the address the app's
 * own requests use.
 */
package com.cyridor.android.testsupport;

import com.cyridor.android.MyApplication;
import com.cyridor.android.model.htmlparse.ThreadParser;
import com.cyridor.android.standin.ForumAccountPage;
import com.cyridor.android.standin.StandIn;

import java.lang.reflect.Field;

/**
 * Test support: a forum website account logged in the way WebLoginActivity leaves it after a real
 * login (its WebView runs no page script here): the stand-in issues a session and its cookie is kept
 * where the app keeps the website's cookies, under the site address the app's own code names.
 */
public final class SiteAccounts {
    private SiteAccounts() {
    }

    /** Seeded accounts: "gulaoshi" (未认证会员, no site VIP) and "zhangyou" (认证会员). */
    public static void logIn(String account) {
        // The result of ForumAccountPage.logIn on the running server is saved as the cookies for
        // site(), which replaces a browser login.
        MyApplication.getWebCookieManager().saveCookies(site(), ForumAccountPage.logIn(StandIn.start(), account));
    }

    public static void logOut() {
        MyApplication.getWebCookieManager().clearCookies();
    }

    /** The website's address as the app writes it (ThreadParser.BASE_URL). */
    public static String site() {
        try {
            // The field is read by reflection with access checks turned off; if it is renamed or
            // missing, an IllegalStateException is thrown instead of a test failing later.
            Field base = ThreadParser.class.getDeclaredField("BASE_URL");
            base.setAccessible(true);
            return (String) base.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
