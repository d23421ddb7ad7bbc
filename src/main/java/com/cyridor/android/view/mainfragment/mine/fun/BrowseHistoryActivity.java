/*
 * Shows either the stored browse history or the stored favorites in one list, chosen once in
 * onCreate by the integer extra "type": 101, which is also the default when the extra is absent,
 * selects history, and any other value selects favorites. History comes through
 * BrowseHistoryPresenter, which calls showBrowseHistory from a worker thread. Favorites come
 * straight from FavoritesManager's callback. Both paths switch to the UI thread before giving the
 * list to BrowseHistoryAdapter. Row taps in that adapter come back to onHistoryItemClick, which
 * opens the matching thread screen.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyridor.android.MyApplication;
import com.cyridor.android.databinding.MineThreadBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.database.BrowseHistory;
import com.cyridor.android.manager.database.FavoritesManager;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.view.threaddetail.web.ThreadDetailActivity;
import com.cyridor.android.view.threaddetail.ybk.YBKThreadDetailActivity;

import java.util.List;

public class BrowseHistoryActivity extends AppCompatActivity implements BrowseHistoryContract.View {
    private String TAG = "BrowseHistory-View";
    private BrowseHistoryPresenter presenter;
    private BrowseHistoryAdapter adapter;
    private MineThreadBinding binding;
    /**
     * Mode flag read from the intent; it picks the title text and which source loadData queries,
     * both on the first load and on each pull-to-refresh.
     */
    private int displayType = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MineThreadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        displayType=getIntent().getIntExtra("type",101);
        if(displayType==101){
            binding.titleText.setText("浏览记录");
        }else {
            binding.titleText.setText("我的收藏");
        }
        binding.creatThreadBack.setOnClickListener(v -> finish());
        init();
    }

    private void init() {

        adapter = new BrowseHistoryAdapter();
        adapter.setOnItemClickListener(this::onHistoryItemClick);
        binding.threadList.setLayoutManager(new LinearLayoutManager(this));
        binding.threadList.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            loadData();
            // loadData only starts an asynchronous fetch, so the refresh indicator is ended with a
            // 2000 delay that does not depend on when the data arrives.
            refreshLayout.finishRefresh(2000);
        });
        presenter = new BrowseHistoryPresenter(this);
        loadData();

    }

    private void loadData() {
        if (displayType == 101) {
            AppLogger.d(TAG, "loadData: 加载浏览历史");
            presenter.getBrowseHistory();
        } else {
            AppLogger.d(TAG, "loadData: 加载收藏数据");
            loadFavorites();
        }
    }

    private void loadFavorites() {
        // 使用 FavoritesManager 从数据库获取所有收藏
        FavoritesManager.getInstance().getAllFavorites(favoritesList -> {
            runOnUiThread(() -> {
                // A null or empty result leaves the rows already in the adapter unchanged and only
                // shows a message; showBrowseHistory behaves the same way.
                if (favoritesList != null && !favoritesList.isEmpty()) {
                    adapter.setData(favoritesList);
                } else {
                    showMessage("没有收藏记录");
                }
            });
        });
    }

    private void onHistoryItemClick(@NonNull BrowseHistory history) {
        // typeName 0 marks a forum thread, which the YBK detail screen opens from the thread id
        // alone. Every other value opens the web detail screen, which also gets the category id
        // and title. The adapter labels rows with the same split.
        if (history.typeName == 0) {
            Intent intent = new Intent(MyApplication.getContext(), YBKThreadDetailActivity.class);
            intent.putExtra("threadId", history.threadId);
            startActivity(intent);
        } else {
            // Web版帖子
            Intent intent = new Intent(this, ThreadDetailActivity.class);
            intent.putExtra("categoryId", history.categoryId);
            intent.putExtra("threadId", history.threadId);
            intent.putExtra("threadTitle", history.title);
            startActivity(intent);
        }
    }

    @Override
    public void showMessage(String message) {
        UIUtils.show(message);
    }

    @Override
    public void showBrowseHistory(List<BrowseHistory> historyList) {
        runOnUiThread(() -> {
            if (historyList == null || historyList.isEmpty()) {
                showMessage("没有浏览记录");
                return;
            }
            adapter.setData(historyList);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
