package com.cyridor.android.model.htmlparse;

/**
 * Fetches a thread's replies and title by board and thread id, reporting through
 * ThreadDetailCallback.
 */
public interface ThreadDetailModel {
    void getWebThreadDetail(int board, int threadId, int page, ThreadDetailCallback callback);
    void getYBKThreadDetail(int board, int threadId, ThreadDetailCallback callback);
}
