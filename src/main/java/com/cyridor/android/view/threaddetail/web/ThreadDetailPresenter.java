/*
 * Loads page 1 of a thread through the model and pushes the replies to the view, then records a
 * browse-history entry, fetches the user's login info to show the reply box and looks up the
 * favorite state. The constructor fixes the ids, title and page URL. Author name and post time are
 * filled from the first reply only after a successful load, and setFavThread copies them into the
 * favorite record, so a favorite saved before any load carries nulls there. reply posts through a
 * WebView and reloads the thread on success.
 */
package com.cyridor.android.view.threaddetail.web;

import android.webkit.WebView;

import com.cyridor.android.bean.WebUserInfo;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.database.BrowseHistory;
import com.cyridor.android.manager.database.BrowseHistoryDatabase;
import com.cyridor.android.manager.database.FavoritesManager;
import com.cyridor.android.model.htmlparse.HTMLParser;
import com.cyridor.android.model.htmlparse.JWebModle;
import com.cyridor.android.model.htmlparse.Reply;
import com.cyridor.android.model.htmlparse.ThreadDetailCallback;
import com.cyridor.android.model.htmlparse.ThreadDetailModel;
import com.cyridor.android.model.htmlparse.ThreadDetailModelImpl;
import com.cyridor.android.util.MyUtils;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 帖子详情展示的Presenter，负责管理业务逻辑
 */
public class ThreadDetailPresenter implements ThreadDetailContract.Presenter {
    private static final String TAG = "ThreadDetailPresenter";
    private static final Log log = LogFactory.getLog(ThreadDetailPresenter.class);
    private final ThreadDetailModel model;
    private final ThreadDetailContract.View view;
    private int categoryId;
    private int threadId;
    private String title;
    private String postUrl;
    private String authorName;
    private String postTime;

    public ThreadDetailPresenter(ThreadDetailContract.View view, int categoryId, int threadId, String threadurl, String title) {
        this.view = view;
        this.model = new ThreadDetailModelImpl();
        this.categoryId = categoryId;
        this.threadId = threadId;
        this.title = title;
        this.postUrl = threadurl;
    }

/**
 * The request and the history record use the arguments passed in, not the fields set in the
 * constructor, and the page is always 1.
 */
@Override
public void getThreadDetail(int categoryId, int threadId, String title) {
    AppLogger.d(TAG, "获取帖子详情，boardId: " + categoryId + ", threadId: " + threadId);
    view.showLoading();
    model.getWebThreadDetail(categoryId, threadId, 1, new ThreadDetailCallback() {
        @Override
        public void onSuccess(List<Reply> pageData, String threadTitle) {
            view.hideLoading();
            // An empty page ends here, so no history entry, reply box or favorite check happens.
            if (pageData.isEmpty()) {
                view.showError("没有可显示的帖子内容");
                return;
            }
            view.showThreadDetail(pageData, threadTitle);
            AppLogger.d(TAG, MyUtils.listToString(pageData));
            // 获取第一条回复用于记录历史
            Reply firstReply = pageData.get(0);
            // The history entry uses type 1, the same type used for favorite lookups, and the
            // caller's title rather than the threadTitle the model returned. Its insert runs on a
            // new plain thread so the database work stays off the calling thread.
            BrowseHistory browseHistory = new BrowseHistory();
            browseHistory.time = System.currentTimeMillis();
            browseHistory.threadId = threadId;
            browseHistory.categoryId = categoryId;
            browseHistory.typeName = 1;
            browseHistory.authorName = firstReply.getUserInfo().getUsername();
            browseHistory.title = title;
            browseHistory.postTime = firstReply.getCreated_at();
            // Cached for setFavThread, which builds its favorite record from these values.
            authorName = firstReply.getUserInfo().getUsername();
            postTime = firstReply.getCreated_at();
            // 保存浏览历史
            new Thread(() ->
                    BrowseHistoryDatabase.getInstance().browseHistoryDao().insertNoDuplicate(browseHistory)
            ).start();

            // Both steps are asynchronous and their results reach the view through showReplyInput
            // and updateFavoriteStatus.
            setReplyView();

// 检查帖子是否已收藏
            checkFavoriteStatus();
        }

        @Override
        public void onFailure(String error) {
            view.hideLoading();
            view.showError(error);
        }
    });
}

    private void setReplyView() {
        // The callback forwards the avatar, name and level whatever isLoggedIn is; the view
        // decides VIP status from the level text.
        HTMLParser.isLoading(new HTMLParser.LoginCheckCallback() {
            @Override
            public void onResult(boolean isLoggedIn, WebUserInfo userInfo) {
                view.showReplyInput(userInfo.getAvatarUrl(), userInfo.getUsername(), userInfo.getLevel());
            }
        });
    }

    /**
     * Posts content through the given WebView to the page URL received from the Activity.
     */
    public void reply(WebView wv, String content) {
        view.showLoading();
        AppLogger.i(TAG, "reply: " + postUrl);
        JWebModle model = new JWebModle();
        model.postThreadWithWebView(
                wv,
                postUrl,
                content,
                new JWebModle.WebViewPostCallback() {
                    @Override
                    public void onPostComplete() {
                        // Success is reported through showError, and the reload then shows loading
                        // again and rebuilds the list so the new reply appears.
                        view.showError("回复成功:");
                        view.hideLoading();
                        getThreadDetail(categoryId, threadId, title);

                    }

                    @Override
                    public void onPostFailed(String errorMsg) {
                        // On failure only the loading view is cleared; errorMsg is not shown.
                        view.hideLoading();
                    }
                }
        );

    }

    /**
     * 检查帖子是否已收藏
     */
    private void checkFavoriteStatus() {
        FavoritesManager.getInstance().isFavorite(threadId, 1, isFavorite -> {
            // 更新收藏图标状态
            view.updateFavoriteStatus(isFavorite);
        });
    }

    @Override
    public void setFavThread() {
        // The record captures the cached fields at tap time; it is used only if the lookup finds
        // the thread not yet saved.
        BrowseHistory browseHistory = new BrowseHistory();
        browseHistory.threadId = threadId;
        browseHistory.categoryId = categoryId;
        browseHistory.typeName = 1;
        browseHistory.authorName = authorName;
        browseHistory.title = title;
        browseHistory.postTime = postTime;
        // 检查帖子是否已收藏
        FavoritesManager.getInstance().isFavorite(threadId, 1, isFavorite -> {
            // Toggles the state: a saved thread is removed, an unsaved one is added, and the icon
            // is updated to match.
            if (isFavorite) {
                // 如果已收藏，则取消收藏
                FavoritesManager.getInstance().removeFavorite(threadId, 1);
                view.showMessage("已取消收藏");
                view.updateFavoriteStatus(false);
            } else {
                // 如果未收藏，则添加到收藏
                FavoritesManager.getInstance().addFavorite(browseHistory);
                view.showMessage("已添加到收藏");
                view.updateFavoriteStatus(true);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
