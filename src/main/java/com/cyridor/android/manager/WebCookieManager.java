/*
 * Stores WebView cookie strings per URL in the private "web_login_pref" SharedPreferences file and
 * replays them into the platform CookieManager, so a login can be restored in a later session.
 * saveCookiesFromWebView reads the "a=1; b=2" string for a URL and stores it. setCookiesToWebView
 * reads that string back and re-adds each pair. Entries are keyed by the exact URL string, so
 * saving and restoring must use the same URL.
 */
package com.cyridor.android.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * Web登录信息共享管理器
 * 用于在WebView中保存和共享登录状态
 */
public class WebCookieManager {
    // SharedPreferences相关常量
    private static final String PREF_NAME = "web_login_pref";
    /**
     * The full key is "cookies_" plus the URL, which gives every distinct URL string its own
     * entry.
     */
    private static final String KEY_COOKIES = "cookies";

    public static final String URL_MAIN = "http://www.site-main.example";
    public static final String URL_TEST = "http://www.site-test.example/forum/";
    public static final String URL_MAIN_Login = URL_MAIN + "/login.asp";
    public static final String URL_TEST_Login = URL_TEST + "login.asp";

    // 单例实例
    private static WebCookieManager instance;

    // SharedPreferences实例
    private SharedPreferences sharedPreferences;

    private WebCookieManager(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取单例实例
     */
    public static WebCookieManager getInstance(Context context) {
        // Double-checked creation. Only the first caller's context is used to open the preferences
        // file.
        if (instance == null) {
            synchronized (WebCookieManager.class) {
                if (instance == null) {
                    instance = new WebCookieManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存Cookies
     * @param url 网站URL
     * @param cookies Cookies字符串
     */
    public void saveCookies(String url, String cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_COOKIES + "_" + url, cookies);
        editor.apply();
    }

    /**
     * 获取Cookies
     * @param url 网站URL
     * @return Cookies字符串
     */
    public String getCookies(String url) {
        // Returns "" when nothing is saved, which callers treat as "no cookies".
        return sharedPreferences.getString(KEY_COOKIES + "_" + url, "");
    }


    /**
     * 将Cookies设置到WebView中
     * @param webView WebView实例
     * @param url 网站URL
     */
    public void setCookiesToWebView(WebView webView, String url) {
        String cookies = getCookies(url);
        if (cookies != null && !cookies.isEmpty()) {
            // 设置Cookies到WebView
            setCookies(url, cookies);
            // flush() pushes the re-added cookies to persistent storage right away instead of
            // waiting.
            CookieManager.getInstance().flush(); // 立即保存
        }
    }

    /**
     * 把getCookie得到的"a=1; b=2"形式的Cookies逐个设置到CookieManager，setCookie一次只认一个Cookie
     * @param url 网站URL
     * @param cookies Cookies字符串
     */
    public static void setCookies(String url, String cookies) {
        // Example: "a=1; b=2;" splits into "a=1", " b=2" and "". Trimming gives "a=1" and "b=2",
        // and the empty piece is skipped.
        for (String cookie : cookies.split(";")) {
            String trimmed = cookie.trim();
            if (!trimmed.isEmpty()) {
                CookieManager.getInstance().setCookie(url, trimmed);
            }
        }
    }

    /**
     * 从WebView获取并保存Cookies
     * @param webView WebView实例
     * @param url 网站URL
     */
    public void saveCookiesFromWebView(WebView webView, String url) {
        String cookies = CookieManager.getInstance().getCookie(url);
        // getCookie returns null when the URL has no cookies, and any entry saved earlier is then
        // left untouched.
        if (cookies != null && !cookies.isEmpty()) {
            saveCookies(url, cookies);
        }
    }

    /**
     * 清除所有Cookies
     */
    public void clearCookies() {
        // Removes every cookie the CookieManager holds, not only the saved URLs, with no
        // completion callback. It then wipes all saved entries.
        CookieManager.getInstance().removeAllCookies(null);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
