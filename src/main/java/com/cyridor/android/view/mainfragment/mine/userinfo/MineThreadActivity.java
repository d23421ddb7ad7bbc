/*
 * Shows one of four lists for the user (topics, replies, followings or fans), chosen by the "type"
 * extra, which defaults to "thread". Topic and reply types use ThreadAdapter over threadList,
 * while follow and fan types use UserInfoFollowAdapter over followList; only the matching adapter
 * is ever created. loadData sends the matching load request to the presenter at start-up, on
 * pull-to-refresh and when a downward scroll nears the end. The update methods append each
 * delivered page to the list and notify the adapter.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.bean.HomeData;
import com.cyridor.android.bean.UserInfoFollow;
import com.cyridor.android.databinding.MineThreadBinding;
import com.cyridor.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MineThreadActivity extends AppCompatActivity implements MineThreadContract.View {
    private MineThreadBinding binding;
    /**
     * Drives adapter choice, title and load dispatch; an unrecognised value gets no adapter and no
     * title, and loadData then makes no request.
     */
    private String type;
    private MineThreadPresenter presenter;
    private List<HomeData> threadList = new ArrayList<>();
    private List<UserInfoFollow> followList = new ArrayList<>();
    private ThreadAdapter threadAdapter;
    private UserInfoFollowAdapter followAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MineThreadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        type = getIntent().getStringExtra("type");
        if (type == null) {
            type = "thread";
        }
        
        init();
    }

    private void init() {
        presenter = new MineThreadPresenter(this, this);
        layoutManager = new LinearLayoutManager(this);
        binding.threadList.setLayoutManager(layoutManager);

        // Only one of the two adapters exists, so each callback and the refresh handler below
        // checks for null before notifying.
        if ("thread".equals(type) || "post".equals(type)) {
            String emptyHint = "thread".equals(type) ? "还没有发布过主题" : "还没有发表过回复";
            threadAdapter = new ThreadAdapter(this, threadList, emptyHint);
            binding.threadList.setAdapter(threadAdapter);
        } else if ("follow".equals(type) || "fans".equals(type)) {
            String emptyHint = "follow".equals(type) ? "还没有关注任何人" : "还没有粉丝";
            followAdapter = new UserInfoFollowAdapter(this, followList, emptyHint);
            binding.threadList.setAdapter(followAdapter);
        }

        // 设置返回按钮
        binding.creatThreadBack.setOnClickListener(v -> finish());

        // 设置标题
        switch (type) {
            case "thread":
                binding.titleText.setText("我的主题");
                break;
            case "post":
                binding.titleText.setText("我的回复");
                break;
            case "follow":
                binding.titleText.setText("我的关注");
                break;
            case "fans":
                binding.titleText.setText("我的粉丝");
                break;
        }

        // 设置下拉刷新监听
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            // 清空列表
            if ("thread".equals(type) || "post".equals(type)) {
                // The list is emptied before reloading because the update methods append, and
                // stale rows would otherwise stay above the fresh page.
                threadList.clear();
                if (threadAdapter != null) {
                    threadAdapter.notifyDataSetChanged();
                }
            } else if ("follow".equals(type) || "fans".equals(type)) {
                followList.clear();
                if (followAdapter != null) {
                    followAdapter.notifyDataSetChanged();
                }
            }
            // 重新加载数据
            presenter.refresh();
            // Reloads by going through the same type switch used at start-up.
            loadData();
            refreshLayout.finishRefresh(2000);
        });

        // 滑动到底部附近时加载数据
        binding.threadList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                
                // With 20 items this fires once the last visible position reaches 18 while
                // scrolling down. It fires on each such scroll event, not once per page, and
                // upward scrolls (dy <= 0) never load.
                if (lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                    loadData();
                }
            }
        });
        
        // 加载数据
        loadData();
    }

    private void loadData() {
        switch (type) {
            case "thread":
                presenter.loadThreadList();
                break;
            case "post":
                presenter.loadPostList();
                break;
            case "follow":
                presenter.loadFollowList();
                break;
            case "fans":
                presenter.loadFansList();
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        UIUtils.show(message);
    }

    @Override
    public void updateThreadList(List<HomeData> newData) {
        // Appends the page (a refresh clears the list first). Calls for a type that does not
        // match are ignored.
        if ("thread".equals(type) || "post".equals(type)) {
            if (threadAdapter != null) {
                if (newData != null && !newData.isEmpty()) {
                    threadList.addAll(newData);
                }
                // Notifies even when the page is null or empty, so the adapter can still show its
                // empty hint.
                threadAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updateFollowList(List<UserInfoFollow> newData) {
        if ("follow".equals(type) || "fans".equals(type)) {
            if (followAdapter != null) {
                // Same append rule as updateThreadList, but for follow and fan types only.
                if (newData != null && !newData.isEmpty()) {
                    followList.addAll(newData);
                }
                followAdapter.notifyDataSetChanged();
            }
        }
    }
}
