/*
 * Shows a forum user's profile, passed in the launching intent, and pages through that user's
 * threads beneath it. onCreate sets up the views in initViews, fills the header from the
 * ChenyuanUser extra, then calls loadUserThreads for page 1. Later pages come from
 * loadMoreUserThreads, which the outer scroll view's listener calls when it nears the bottom.
 * currentPage, isLoading and hasMoreData are shared by both loaders and the scroll listener:
 * isLoading blocks overlapping requests, and hasMoreData stops paging once a page returns fewer
 * than 20 items or an error. If the user extra is missing, the screen closes at once.
 */
package com.cyridor.android.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyridor.android.R;
import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.UserThreadsModel;
import com.cyridor.android.model.htmlparse.ChenyuanUser;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 网页版用户详情页面
 */
public class WebUserDetailActivity extends AppCompatActivity {
    private static final String TAG = "WebUserDetailActivity";
    private static final int MAX_THREADS_TO_DISPLAY = 20;
    
    // 用户基本信息视图
    private ImageView userAvatar;
    private TextView userName;
    private TextView userIdentity;
    private TextView userStatus;
    private TextView userRatingTimes;
    private TextView userCreateTime;
    private View userThreadsLayout;
    private TextView threadsEmpty;
    private RecyclerView threadsRecyclerView;
    private ProgressBar threadsLoading;
    private View loadMoreLayout;
    private UserThreadAdapter threadsAdapter;
    
    private ChenyuanUser user;
    /**
     * Page number of the latest request; page 1 is the first request, it is incremented before
     * each further request and rolled back if that request fails.
     */
    private int currentPage = 1; // 当前页码
    /**
     * True while a request is in flight; both loaders set it before calling the model and every
     * callback clears it, so the scroll listener cannot start a second request at the same time.
     */
    private boolean isLoading = false; // 加载状态标志
    /**
     * Cleared when a page is empty, holds fewer than 20 items or returns an error; a failed later
     * page sets it back to true so that scrolling retries.
     */
    private boolean hasMoreData = true; // 是否还有更多数据
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before displayUserData and loadUserThreads, because both use the view
        // fields it assigns.
        setContentView(R.layout.activity_user_detail);
        
        // 隐藏系统 ActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        
        // 初始化视图
        initViews();
        
        // 获取传递的用户数据
        user = (ChenyuanUser) getIntent().getSerializableExtra("web_user");
        // Without the user extra there is nothing to show or request, so the activity finishes.
        if (user != null) {
            AppLogger.d(TAG, "接收到用户数据: " + user.getUsername() + ", 用户组: " + user.getUserGroup());
            displayUserData(user);
            // 加载用户帖子
            loadUserThreads();
        } else {
            AppLogger.e(TAG, "未接收到用户数据!");
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
        // 顶部栏
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((TextView)findViewById(R.id.top_bar_title)).setText("用户详情");
        
        // 基本信息视图
        userAvatar = findViewById(R.id.user_avatar);
        userName = findViewById(R.id.user_username);
        userIdentity = findViewById(R.id.user_user_group);
        userStatus = findViewById(R.id.user_credit_points);
        userRatingTimes = findViewById(R.id.user_rating_times);
        userCreateTime = findViewById(R.id.user_create_time);
        
        // 初始化动态加载的帖子布局
        View threadsLayoutView = getLayoutInflater().inflate(R.layout.user_threads_layout, null);
        threadsLoading = threadsLayoutView.findViewById(R.id.threads_loading);
        threadsEmpty = threadsLayoutView.findViewById(R.id.threads_empty);
        threadsRecyclerView = threadsLayoutView.findViewById(R.id.threads_recycler_view);
        loadMoreLayout = threadsLayoutView.findViewById(R.id.load_more_layout);
        
        // 设置RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false; // 设置为不可滚动，让它嵌入到NestedScrollView中
            }
        };
        // Vertical scrolling is turned off on the list so that the NestedScrollView owns
        // scrolling, which is why paging is driven by the scroll view's listener rather than by
        // the RecyclerView.
        threadsRecyclerView.setLayoutManager(layoutManager);
        threadsAdapter = new UserThreadAdapter(this);
        threadsRecyclerView.setAdapter(threadsAdapter);
        
        // 将帖子布局添加到主布局
        LinearLayout rootLayout = findViewById(R.id.user_detail_root_layout);
        // userThreadsLayout is set only when the threads layout is attached; loadUserThreads
        // checks it and skips loading if the root layout was not found.
        if (rootLayout != null) {
            rootLayout.addView(threadsLayoutView);
            userThreadsLayout = threadsLayoutView;
        } else {
            AppLogger.e(TAG, "无法找到用户详情根布局!");
        }
        
        // 设置NestedScrollView滚动监听
        NestedScrollView scrollView = findViewById(R.id.user_detail_scroll_view);
        if (scrollView != null) {
            // Requests more when the visible bottom is within 500 px of the content's end: with a
            // 1000 px viewport, scrollY 2600 and 4000 px of content, 2600 + 1000 + 500 = 4100 ≥
            // 4000, so a page is requested, and isLoading and hasMoreData stop repeated scroll
            // events from firing again.
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // 检查是否已经接近底部
                if (!isLoading && hasMoreData) {
                    // 当滚动到接近底部时（距离底部500px），自动加载更多
                    if (scrollY + v.getHeight() + 500 >= v.getChildAt(0).getHeight()) {
                        AppLogger.d(TAG, "已接近底部，自动加载更多");
                        loadMoreUserThreads();
                    }
                }
            });
        }
    }
    
    /**
     * 显示用户数据
     */
    private void displayUserData(ChenyuanUser user) {
        // 头像
        if (user.getAvatar() != null && !user.getAvatar().isEmpty()) {
            // Paths without an "http" prefix are treated as relative to the forum site; "https"
            // URLs also start with "http" and are left unchanged.
            String avatarUrl = user.getAvatar();
            // 确保头像URL是完整的
            if (!avatarUrl.startsWith("http")) {
                avatarUrl = "http://www.forum.example/" + avatarUrl;
            }
            
            // circle_bg is shown while loading and on error; for a null or empty avatar Glide is
            // not called and the view keeps its layout default.
            Glide.with(this)
                    .load(avatarUrl)
                    .placeholder(R.drawable.circle_bg)
                    .error(R.drawable.circle_bg)
                    .into(userAvatar);
        }
        
        // 用户名
        userName.setText(user.getUsername());
        
        // 用户分组
        userIdentity.setText(user.getUserGroup());
        
        // 积分
        userStatus.setText("信用积分: " + user.getCreditPoints());
        
        // 评分次数
        userRatingTimes.setText("评分次数: " + user.getRatingTimes() + "次");
        
        // 创建时间
        userCreateTime.setText("注册时间: " + user.getRegTime());
        
        // 处理个性签名
        String signature = user.getSignature();
        if (signature != null && !signature.isEmpty()) {
            // 在用户基本信息下方添加个性签名
            FrameLayout signatureContainer = findViewById(R.id.user_signature_container);
            if (signatureContainer != null) {
                // A new signature view is appended on each call, so this relies on displayUserData
                // running once, as onCreate does.
                View signatureView = getLayoutInflater().inflate(R.layout.user_signature_item, null);
                TextView signatureContent = signatureView.findViewById(R.id.signature_content);
                signatureContent.setText(signature);
                signatureContainer.addView(signatureView);
            }
        }
    }
    
    /**
     * 加载用户帖子
     */
    private void loadUserThreads() {
        if (user == null || userThreadsLayout == null) return;
        
        // 重置分页状态
        currentPage = 1;
        hasMoreData = true;
        // Setting isLoading here keeps scroll events during the first request from starting page 2
        // early.
        isLoading = true;
        
        // 显示加载中
        threadsLoading.setVisibility(View.VISIBLE);
        threadsEmpty.setVisibility(View.GONE);
        threadsRecyclerView.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.GONE);
        
        // 使用UserThreadsModel获取用户帖子
        UserThreadsModel model = new UserThreadsModel();
        // Each request uses a new UserThreadsModel, keyed by username and page number.
        model.getUserThreads(user.getUsername(), currentPage, new UserThreadsModel.Callback<List<NewHomeData>>() {
            @Override
            public void onResponse(Call call, Response<List<NewHomeData>> response) {
                isLoading = false;
                threadsLoading.setVisibility(View.GONE);
                
                if (response.isSuccessful() && response.body() != null) {
                    List<NewHomeData> threadList = response.body();
                    if (threadList.isEmpty()) {
                        threadsEmpty.setVisibility(View.VISIBLE);
                        threadsRecyclerView.setVisibility(View.GONE);
                        loadMoreLayout.setVisibility(View.GONE);
                        hasMoreData = false;
                    } else {
                        threadsEmpty.setVisibility(View.GONE);
                        threadsRecyclerView.setVisibility(View.VISIBLE);
                        // setData replaces the list, while later pages use addData to append.
                        threadsAdapter.setData(threadList);
                        
                        // 根据数据量判断是否还有更多
                        hasMoreData = threadList.size() >= 20; // 每页20条
                        // A full page of 20 items suggests another page may exist: 20 items shows
                        // the load-more indicator, while 13 hides it and stops paging.
                        loadMoreLayout.setVisibility(hasMoreData ? View.VISIBLE : View.GONE);
                    }
                } else {
                    // A non-success HTTP status or an empty body is shown the same as a user with
                    // no threads, and paging stops.
                    threadsEmpty.setVisibility(View.VISIBLE);
                    threadsRecyclerView.setVisibility(View.GONE);
                    loadMoreLayout.setVisibility(View.GONE);
                    hasMoreData = false;
                }
            }
            
            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure on the first page turns paging off, so scrolling does not
                // retry; the first page is only requested again when onCreate runs.
                isLoading = false;
                threadsLoading.setVisibility(View.GONE);
                threadsEmpty.setVisibility(View.VISIBLE);
                threadsRecyclerView.setVisibility(View.GONE);
                loadMoreLayout.setVisibility(View.GONE);
                hasMoreData = false;
                AppLogger.e(TAG, "加载用户主题失败: " + t.getMessage());
            }
        });
    }
    
    /**
     * 加载更多用户帖子
     */
    private void loadMoreUserThreads() {
        // Guards against repeat calls from the scroll listener: nothing happens while a request is
        // running or after paging has ended.
        if (user == null || isLoading || !hasMoreData) return;
        
        isLoading = true;
        // The page number is advanced before the request so the model receives the next page;
        // onFailure rolls it back.
        currentPage++;
        
        // 显示加载更多指示器
        loadMoreLayout.setVisibility(View.VISIBLE);
        
        // 使用UserThreadsModel获取更多用户帖子
        UserThreadsModel model = new UserThreadsModel();
        model.getUserThreads(user.getUsername(), currentPage, new UserThreadsModel.Callback<List<NewHomeData>>() {
            @Override
            public void onResponse(Call call, Response<List<NewHomeData>> response) {
                isLoading = false;
                
                if (response.isSuccessful() && response.body() != null) {
                    List<NewHomeData> threadList = response.body();
                    if (!threadList.isEmpty()) {
                        // addData appends after the rows already shown.
                        threadsAdapter.addData(threadList);
                        // 根据数据量判断是否还有更多
                        hasMoreData = threadList.size() >= 20;
                    } else {
                        hasMoreData = false;
                    }
                } else {
                    hasMoreData = false;
                }
                
                // 隐藏加载指示器
                loadMoreLayout.setVisibility(View.GONE);
            }
            
            @Override
            public void onFailure(Call call, Throwable t) {
                isLoading = false;
                // Rolling back the page and keeping hasMoreData true lets the next scroll near the
                // bottom request the same page again.
                currentPage--;
                loadMoreLayout.setVisibility(View.GONE);
                hasMoreData = true; // 失败后允许再次尝试
                AppLogger.e(TAG, "加载更多用户主题失败: " + t.getMessage());
            }
        });
    }
    
}
