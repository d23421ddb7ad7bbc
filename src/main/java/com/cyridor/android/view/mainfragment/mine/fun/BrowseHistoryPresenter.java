/*
 * Loads and clears the browse-history table through BrowseHistoryDatabase's DAO, each call on a
 * new plain Thread. It reports back to the view from that worker thread, so the view must switch
 * to the UI thread itself, as BrowseHistoryActivity does.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.database.BrowseHistory;
import com.cyridor.android.manager.database.BrowseHistoryDatabase;
import com.cyridor.android.util.MyUtils;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BrowseHistoryPresenter implements BrowseHistoryContract.Presenter {
    private static final Log log = LogFactory.getLog(BrowseHistoryPresenter.class);

    private BrowseHistoryContract.View view;


    public BrowseHistoryPresenter(BrowseHistoryContract.View view) {
        this.view = view;

    }

    @Override
    public void getBrowseHistory() {
        // 数据库操作应该在后台线程进行
        new Thread(() -> {
            List<BrowseHistory> historyList = BrowseHistoryDatabase.getInstance().browseHistoryDao().getAll();

            // 通知 View 更新 UI
            view.showBrowseHistory(historyList);
            AppLogger.d("BrowseHistory", MyUtils.listToString(historyList));
        }).start();
    }

    @Override
    public void clearBrowseHistory() {
        // 数据库操作应该在后台线程进行
        new Thread(() -> {
            BrowseHistoryDatabase.getInstance().browseHistoryDao().clearAll();
            view.showMessage("浏览历史已清空");
            // Runs after clearAll has returned on this thread, so the reload starts another worker
            // that reads the emptied table.
            getBrowseHistory(); // 重新加载空列表
        }).start();
    }

}
