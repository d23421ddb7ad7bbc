/*
 * Shows a user's threads as a paged list, taking the user name from the "username" intent extra
 * and closing at once if it is missing. onCreate wires the RecyclerView to a UserThreadAdapter and
 * asks for the first page through loadThreads; a scroll listener then calls loadMoreThreads
 * whenever the last row comes into view. Both loaders share isLoading, hasMoreData and
 * currentPage: isLoading keeps a second request from starting while one is in flight, and
 * currentPage moves forward only after a non-empty page arrives. Loaded rows are kept in
 * threadList and handed to the adapter.
 */
package com.cyridor.android.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.R;
import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.UserThreadsModel;
import com.cyridor.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ThreadsActivity extends AppCompatActivity {
    private static final String TAG = "ThreadsActivity";
    /**
     * Compared with the size of each returned page: a full page of 20 or more means another page
     * may exist, while a shorter page ends paging.
     */
    private static final int PAGE_SIZE = 20;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyView;
    private UserThreadAdapter adapter;
    
    // 分页相关变量
    private boolean isLoading = false;
    /**
     * Set to false once a page comes back empty or shorter than PAGE_SIZE; after that the scroll
     * listener stops calling loadMoreThreads.
     */
    private boolean hasMoreData = true;
    /**
     * 1-based number of the next page to request; loaded pages advance it, failed or empty
     * responses leave it unchanged.
     */
    private int currentPage = 1;
    private String username;
    
    // 数据列表
    private List<NewHomeData> threadList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_threads);
        
        // 配置 ActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("用户主题");
        }
        
        // 获取用户名
        username = getIntent().getStringExtra("username");
        // Without a user name there is nothing to query, so the screen shows a toast and closes;
        // the return keeps the view setup and first load from running.
        if (username == null || username.isEmpty()) {
            UIUtils.show("用户名不能为空");
            finish();
            return;
        }
        
        // 更新标题
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(username + " 的主题");
        }
        
        // 初始化视图
        recyclerView = findViewById(R.id.threads_recycler_view);
        progressBar = findViewById(R.id.threads_loading);
        emptyView = findViewById(R.id.threads_empty);
        
        // 初始化适配器
        adapter = new UserThreadAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        
        // 设置滚动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                
                // Trigger check example: 5 rows on screen starting at position 15 with 20 rows in
                // total gives 5 + 15 >= 20, so the next page loads; the firstVisibleItemPosition
                // >= 0 test skips the -1 returned when no row is laid out.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int visibleItemCount = layoutManager.getChildCount(); // 屏幕可见的item数量
                    int totalItemCount = layoutManager.getItemCount(); // 所有item的数量
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition(); // 第一个可见的item的位置

                    // 当没有正在加载数据且有更多数据时，如果已经滚动到底部，则加载更多数据
                    if (!isLoading && hasMoreData &&
                        (visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                        firstVisibleItemPosition >= 0) {
                        loadMoreThreads();
                    }
                }
            }
        });
        
        // 加载数据
        loadThreads();
    }
    
    @Override
    public boolean onSupportNavigateUp() {
        // Makes the action bar's up arrow act like the back button; returning true marks the event
        // as handled.
        onBackPressed();
        return true;
    }
    
    /**
     * 加载用户主题列表
     */
    private void loadThreads() {
        // Only one first-page request may run at a time.
        if (isLoading) return;
        
        // 显示加载状态
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        
        UserThreadsModel model = new UserThreadsModel();
        // Every request gets a new model and asks for currentPage, which is 1 on the first call.
        model.getUserThreads(username, currentPage, new UserThreadsModel.Callback<List<NewHomeData>>() {
            @Override
            public void onResponse(Call call, retrofit2.Response<List<NewHomeData>> response) {
                // The flag is cleared before the result is examined, so the scroll listener can
                // start the next page even when this response is empty or fails.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                
                if (response.isSuccessful() && response.body() != null) {
                    List<NewHomeData> threads = response.body();
                    
                    if (threads.isEmpty()) {
                        // 没有数据
                        if (threadList.isEmpty()) {
                            // 显示空视图
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        // An empty page shows the empty view only if nothing has been loaded yet;
                        // in every case it stops further paging without advancing currentPage.
                        hasMoreData = false;
                        return;
                    }
                    
                    // 添加到列表
                    threadList.addAll(threads);
                    
                    // 更新适配器
                    adapter.setData(threadList);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    
                    // 判断是否还有更多数据
                    hasMoreData = threads.size() >= PAGE_SIZE;
                    // The page counter moves only after a page with data has been added, so a
                    // later request asks for the following page.
                    currentPage++;
                } else {
                    // 请求失败
                    if (threadList.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    UIUtils.show("加载失败，请重试");
                }
            }
            
            @Override
            public void onFailure(Call call, Throwable t) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                
                if (threadList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                
                UIUtils.show("网络错误，请重试");
                AppLogger.e(TAG, "加载用户主题失败: " + t.getMessage());
            }
        });
    }
    
    /**
     * 加载更多主题
     */
    private void loadMoreThreads() {
        // Called from the scroll listener, which fires repeatedly while the user scrolls; this
        // guard drops calls made during a request or after the last page.
        if (isLoading || !hasMoreData) return;
        
        isLoading = true;
        adapter.showLoadMore(true);
        
        UserThreadsModel model = new UserThreadsModel();
        model.getUserThreads(username, currentPage, new UserThreadsModel.Callback<List<NewHomeData>>() {
            @Override
            public void onResponse(Call call, retrofit2.Response<List<NewHomeData>> response) {
                isLoading = false;
                adapter.showLoadMore(false);
                
                if (response.isSuccessful() && response.body() != null) {
                    List<NewHomeData> threads = response.body();
                    
                    if (threads.isEmpty()) {
                        // 没有更多数据了
                        hasMoreData = false;
                        // An empty page just ends paging, with no message shown.
                        return;
                    }
                    
                    // 记录原始大小
                    int originalSize = threadList.size();
                    
                    // 添加到列表
                    threadList.addAll(threads);
                    
                    // 追加到适配器，只刷新新增的部分
                    adapter.addData(threads);
                    
                    // 判断是否还有更多数据
                    hasMoreData = threads.size() >= PAGE_SIZE;
                    // The page goes into both the activity's threadList and the adapter's own
                    // list, so the two stay in step and hold the same rows.
                    currentPage++;
                } else {
                    // currentPage and hasMoreData are left unchanged here, so the next scroll to
                    // the bottom asks for the same page again.
                    UIUtils.show("加载更多失败，请重试");
                }
            }
            
            @Override
            public void onFailure(Call call, Throwable t) {
                isLoading = false;
                adapter.showLoadMore(false);
                
                UIUtils.show("网络错误，请重试");
                AppLogger.e(TAG, "加载更多用户主题失败: " + t.getMessage());
            }
        });
    }
    
}
