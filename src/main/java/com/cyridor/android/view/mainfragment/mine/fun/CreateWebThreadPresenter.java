/*
 * Presenter for the thread-posting screen with two jobs. When constructed, it asks HTMLParser for
 * the logged-in web user's profile and forwards every field to the view. createWebThread validates
 * the form, copies the app's stored cookies into the WebView cookie store, and has JWebModle
 * submit the post through the given WebView to the new-post page of the board that matches the
 * category name. On success it finishes the hosting activity.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.WebUserInfo;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.WebCookieManager;
import com.cyridor.android.model.htmlparse.HTMLParser;
import com.cyridor.android.model.htmlparse.JWebModle;
import com.cyridor.android.util.CategoryUtils;
import com.cyridor.android.util.UIUtils;

import java.util.List;

public class CreateWebThreadPresenter implements CreateWebThreadContract.Presenter {
    private CreateWebThreadContract.View view;
    private String TAG="CreateWebThread-Presenter";

    public CreateWebThreadPresenter(CreateWebThreadContract.View view) {
        this.view = view;
        // The request starts while the activity is still in init, so the view must accept
        // setUserInfo at any later time, including after it has been destroyed.
        LoadWebUserInfo();
    }

    private void LoadWebUserInfo() {
        HTMLParser.isLoading(new HTMLParser.LoginCheckCallback() {
            @Override
            public void onResult(boolean isLoggedIn) {
            }

            @Override
            public void onWebUserInfoFetched(WebUserInfo userInfo) {
                if (userInfo == null) {
                    AppLogger.e(TAG, "userInfo:null");
                    return;
                }

                // 从 WebUserInfo 中提取所有需要的信息并传递给 View
                view.setUserInfo(
                        userInfo.getUsername(),
                        userInfo.getLevel(),
                        userInfo.getRegisterDate(),
                        userInfo.getLoginCount(),
                        userInfo.getMoney(),
                        userInfo.getPoints(),
                        userInfo.getCharm(),
                        userInfo.getTopics(),
                        userInfo.getPosts(),
                        userInfo.getInboxCount(),
                        userInfo.getAvatarUrl()
                );
            }
        });
    }
    public void createWebThread(WebView webView, String title, String categoryName, String content, List<String> images) {
        // 验证输入
        if (title == null || title.isEmpty()) {
            view.showMessage("标题不能为空");
            AppLogger.e(TAG, "标题不能为空");
            return;
        }
        if (categoryName == null || categoryName.isEmpty()) {
            view.showMessage("分类");
            AppLogger.e(TAG, "分类");
            return;
        }
        if (content == null || content.isEmpty()) {
            view.showMessage("内容不能为空");
            AppLogger.e(TAG, "内容不能为空");
            return;
        }
        if (images == null || images.isEmpty()) {
            view.showMessage("图片不能为空");
            AppLogger.e(TAG, "图片不能为空");
            return;
        }
        JWebModle jWebModle=new JWebModle();

        // 同步 Cookie 到 CookieManager
        String cookies = MyApplication.getWebCookieManager().getCookies("http://www.pm001.net");
        // Cookies are copied only when the app holds some, and flush writes them to the WebView's
        // store before the post page is loaded.
        if (cookies != null) {
            WebCookieManager.setCookies("http://www.pm001.net", cookies);
            CookieManager.getInstance().flush();
        }
        // The board id in the URL comes from mapping categoryName back through CategoryUtils, so
        // the label must be a known category name.
        jWebModle.creatThreadWithWebView(
                webView,
                "http://www.pm001.net/post.asp?action=new&boardid="+ CategoryUtils.getCategoryIdByName(MyApplication.getContext().getApplicationContext(),categoryName),
                title,
                content,
                images,
                new JWebModle.WebViewPostCallback() {
                    @Override
                    public void onPostComplete() {
                        Activity activity = (Activity) webView.getContext();
                        // The finishing and destroyed checks skip the toast and finish when the
                        // post completes after the user has left the screen.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            UIUtils.show("创建成功");
                            activity.finish();
                        }
                    }

                    @Override
                    public void onPostFailed(String errorMessage) {
                    }
                }
        );
    }
}
