/*
 * Checks web login through HTMLParser.isLoading and passes the result to the View on the main
 * thread. Each result is posted through a main-looper Handler, then the View is cast to an
 * Activity whose finishing or destroyed state gates every call. A logged-in result triggers
 * setView(true), then setUserInfo, then finishByFlag one second later; a logged-out result only
 * triggers setView(false).
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.cyridor.android.bean.WebUserInfo;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.htmlparse.HTMLParser;

public class MineAccountBindPresenter implements MineAccountBindContract.Presenter {
        /**
         * Set only by the constructor and not cleared in this class, so the null checks below pass
         * whenever a View was passed in.
         */
        private MineAccountBindContract.View view;
        // 主线程下UI刷新回调
        private final Handler handler = new Handler(Looper.getMainLooper());

        public MineAccountBindPresenter(MineAccountBindContract.View view) {
                this.view = view;
        }

        // 检查登录状态并更新 View
        public void setView(WebView webView) {
            // 检查是否已经登录，并根据结果同步更新 View
            HTMLParser.isLoading(new HTMLParser.LoginCheckCallback() {
                // isLoading reports "not logged in" and failures only through this form
                @Override
                public void onResult(boolean isLogin) {
                    // A true value in this form is dropped, so the logged-in UI is reached only
                    // through the two-argument form, which carries the user info.
                    if (!isLogin) onResult(false, null);
                }

                @Override
                public void onResult(boolean isLogin, WebUserInfo userInfo) {
                    // 判断View
                    if (view != null) {
                        // 切换到主线程处理
                        handler.post(() -> {
                            // 再次检查 view 是否为 null
                            if (view != null) {
                                // The cast assumes the View is an Activity; any exception from it
                                // or from the View calls is logged and skips the rest of the
                                // update.
                                try {
                                    // 检查 view 是否为 Activity 并检查其状态
                                    android.app.Activity activity = (android.app.Activity)view;
                                    // A result that arrives after the Activity has closed is
                                    // dropped here.
                                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                                        // 直接将登录状态交给View处理UI更新
                                        view.setView(isLogin);
                                        // 更新用户信息
                                        if (isLogin) {        
                                            // Reads every field of userInfo, so with isLogin true
                                            // the object must be non-null or the catch below logs
                                            // the failure.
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
                                            // 仅在View仍然有效时延迟finish
                                            handler.postDelayed(() -> {
                                                // 再次检查view状态
                                                if (view != null) {
                                                    // State is checked again after the 1000 ms delay
                                                    // because the Activity may have closed in the
                                                    // meantime.
                                                    android.app.Activity delayedActivity = (android.app.Activity)view;
                                                    if (!delayedActivity.isFinishing() && !delayedActivity.isDestroyed()) {
                                                        view.finishByFlag();
                                                    }
                                                }
                                            }, 1000);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Only the message is logged; the View keeps its previous
                                    // state.
                                    AppLogger.e("MineAccountBindPresenter", "更新UI时发生异常: " + e.getMessage());
                                }
                            }
                        });
                    }
                }
            });
        }
}
