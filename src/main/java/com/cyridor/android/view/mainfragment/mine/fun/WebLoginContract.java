/*
 * Pairs the view and presenter interfaces of the WebView login screen: the view exposes its
 * WebView and UI feedback, and the presenter drives loading, URL checks and cookie persistence.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.webkit.WebView;

public interface WebLoginContract {
    interface View {
        void showLoading();
        void hideLoading();
        void onLoginSuccess();
        WebView getWebView();
        void showMessage(String message);
    }

    interface Presenter {
        void attachView(View view);
        void detachView();
        void loadLoginPage();
        void handleUrlLoading(String url);
        void clearCookies();
        void saveCookies();
    }
}
