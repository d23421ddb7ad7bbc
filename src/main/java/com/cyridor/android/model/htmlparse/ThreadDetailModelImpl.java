/*
 * Fetches one page of a forum thread on a background thread and reports the parsed title and
 * replies on the main thread. It builds the page URL from board, thread id and page. The title and
 * replies come from two HTMLParser calls, and only an IOException becomes onFailure.
 */
package com.cyridor.android.model.htmlparse;

import android.os.Handler;
import android.os.Looper;

import com.cyridor.android.manager.AppLogger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadDetailModelImpl implements ThreadDetailModel {
    private static final String TAG = "ThreadDetailModelImpl";

    /**
     * One worker thread serves every request made through this instance, so requests run one at a
     * time in submission order.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    @Override
    public void getWebThreadDetail(int board, int threadId, int page, ThreadDetailCallback callback) {
        executorService.execute(() -> {
            try {
                String url = "http://www.pm001.net/dispbbs.asp?boardID=" + board + "&ID=" + threadId + "&page=" + page;

                // 记录开始获取帖子详情
                AppLogger.d(TAG, "开始获取帖子详情，URL: " + url);

                String title = HTMLParser.fetchTitle(url);
                List<Reply> replies = HTMLParser.parseHTMLContent(url);

                // Posting through the main looper lets callers touch views from the callback.
                new Handler(Looper.getMainLooper()).post(() -> {
                    callback.onSuccess(replies, title);
                });
            } catch (IOException e) {
                // 记录错误
                AppLogger.e(TAG, "获取帖子详情失败: " + e.getMessage());

                // The message passed to onFailure can be null if the IOException carries none.
                new Handler(Looper.getMainLooper()).post(() -> {
                    callback.onFailure(e.getMessage());
                });
            }
        });
    }

    @Override
    public void getYBKThreadDetail(int threadId, int page, ThreadDetailCallback callback) {

    }
}
