/*
 * Drives the WebView login flow for a WebLoginContract.View using the app-wide WebCookieManager.
 * loadLoginPage installs the presenter's WebViewClient, restores saved cookies and loads the login
 * page. After every finished page the client saves cookies and asks HTMLParser whether the session
 * is logged in, calling onLoginSuccess when it is. The view reference is shared state: every entry
 * point checks it, and detachView turns them into no-ops.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyridor.android.MyApplication;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.WebCookieManager;
import com.cyridor.android.model.htmlparse.HTMLParser;

public class WebLoginPresenter implements WebLoginContract.Presenter {
    private WebLoginContract.View view;
    private WebCookieManager webCookieManager;
    private WebViewClient webViewClient;

    public WebLoginPresenter(WebLoginContract.View view) {
        this.view = view;
        this.webCookieManager = MyApplication.getWebCookieManager();
        initWebViewClient();
    }

    private void initWebViewClient() {
        this.webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final String url = request.getUrl().toString();
                WebLoginPresenter.this.handleUrlLoading(url);
                // Returning false lets the WebView load the URL itself; handleUrlLoading only
                // inspects it.
                return false;
            }

            // Older-platform overload taking the URL string, handled the same way.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebLoginPresenter.this.handleUrlLoading(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                AppLogger.i("Web", "当前页面：" + url);
                super.onPageFinished(webView, url);
                // Here view is the presenter's field, because the WebView parameter is named
                // webView.
                if (view != null) {
                    view.hideLoading();
                    // 保存cookies
                    webCookieManager.saveCookiesFromWebView(webView, "http://www.pm001.net");

                    HTMLParser.isLoading(new HTMLParser.LoginCheckCallback() {
                        @Override
                        public void onResult(boolean isLoggedIn) {
                            if (isLoggedIn){
                                view.onLoginSuccess();
                            }
                        }
                    });
                }
            }
        };
    }

    @Override
    public void attachView(WebLoginContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadLoginPage() {
        if (view == null) return;

        WebView webView = view.getWebView();
        // The client is set before loadUrl so the first page's callbacks reach it, and cookies are
        // restored before the load so the request carries them.
        webView.setWebViewClient(this.webViewClient);

        // 设置已保存的cookies
        webCookieManager.setCookiesToWebView(webView, "http://www.pm001.net");

        view.showLoading();
        webView.loadUrl("http://www.pm001.net/login.asp");
    }

    @Override
    public void handleUrlLoading(String url) {
        // 根据URL判断页面状态
        if (view != null) {
            // Plain substring test on the whole URL, so a query such as ?msg=failed also triggers
            // the message.
            if (url.contains("error") || url.contains("failed")) {
                view.showMessage("登录失败，请重试");
            }
        }
    }

    @Override
    public void clearCookies() {
        webCookieManager.clearCookies();
        if (view != null) {
            // clearCache(true) also drops disk files; this step is skipped when no view is
            // attached, while the cookie store is still cleared.
            view.getWebView().clearCache(true);
            view.getWebView().clearHistory();
        }
    }

    @Override
    public void saveCookies() {
        // 保存当前的cookies
        if (view != null) {
            WebView webView = view.getWebView();
            webCookieManager.saveCookiesFromWebView(webView, "http://www.pm001.net");
            AppLogger.d("cookies", "saveCookies: " + webCookieManager.getCookies("http://www.pm001.net"));

        }
    }
}
