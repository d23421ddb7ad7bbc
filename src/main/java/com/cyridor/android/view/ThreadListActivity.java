/*
 * Shows one board's threads in a list with pull-to-refresh, previous and next paging, and three
 * sort modes, two of which need a valid VIP status. onCreate reads the board id from the intent,
 * wires the views and calls loadThreadData, which always fetches page 1; the paging buttons call
 * loadThreadDataWithPage instead. Each non-empty fetch stores a copy in originalThreads, and every
 * sort works on a fresh copy of it, so choosing default order brings back the page order as
 * fetched. currentSortType decides whether a newly fetched page is re-sorted. The main-thread
 * handler carries the delayed jump to the VIP store, and onDestroy cancels it.
 */
package com.cyridor.android.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.bean.ThreadItem;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.htmlparse.ThreadParser;
import com.cyridor.android.view.mainfragment.viewadapt.ThreadAdapter;
import com.cyridor.android.view.store.VipStoreActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 主题列表Activity
 */
public class ThreadListActivity extends AppCompatActivity {
    private static final String TAG = "ThreadListActivity";
    
    /**
     * Required board id from the intent, passed unchanged to every fetch.
     */
    private String boardId;
    /**
     * Optional; when null or empty the toolbar keeps its layout title.
     */
    private String boardName;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ThreadAdapter adapter;
    /**
     * Each show* method leaves just one of progressBar, recyclerView and errorMessage visible.
     */
    private View progressBar;
    private View errorMessage;
    
    // 排序选项
    private TextView sortDefault;
    private TextView sortByPostTime;
    private TextView sortByReplyTime;
    
    // 分页组件
    private Button prevPageButton;
    private Button nextPageButton;
    private TextView pageNumberText;
    /**
     * 1-based page number shown in pageNumberText; next raises it with no upper limit, and an
     * empty later page rolls it back by one.
     */
    private int currentPage = 1;
    
    // 当前数据
    private List<ThreadItem> originalThreads = new ArrayList<>();
    /**
     * Bound to the main looper so the delayed store redirect runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    
    // 排序类型
    private enum SortType {
        DEFAULT,        // 默认排序
        BY_POST_TIME,   // 按发帖时间排序
        BY_REPLY_TIME   // 按回复时间排序
    }
    /**
     * Changed only by updateSortOptionUI; the loaders read it to decide whether new data must be
     * re-sorted.
     */
    private SortType currentSortType = SortType.DEFAULT;
    
    // 日期缓存，避免重复解析
    private final Map<String, Date> dateCache = new HashMap<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_list);
        
        // 设置浅色状态栏（深色图标）
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
        // Together with the light-status-bar flag above, the white bar makes the system draws its
        // icons dark so they stay visible.
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
        
        // 获取传递的参数
        boardId = getIntent().getStringExtra("boardId");
        boardName = getIntent().getStringExtra("categoryName");
        
        if (boardId == null || boardId.isEmpty()) {
            Toast.makeText(this, "板块ID无效", Toast.LENGTH_SHORT).show();
            // finish() does not end onCreate, so the return stops the setup and the fetch from
            // running without a board id.
            finish();
            return;
        }
        
        // 初始化视图
        initializeViews();
        // initializeViews must run first because every setup step uses the views, and
        // setupRecyclerView must create the adapter before loadThreadData delivers data.
        setupToolbar();
        setupSortOptions();
        setupRecyclerView();
        setupSwipeRefresh();
        setupPagination();
        
        // 加载数据
        loadThreadData();
    }
    
    /**
     * 初始化视图
     */
    private void initializeViews() {
        toolbar = findViewById(R.id.toolbar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.threadRecyclerView);
        progressBar = findViewById(R.id.progressBar);
        errorMessage = findViewById(R.id.errorMessage);
        sortDefault = findViewById(R.id.sortDefault);
        sortByPostTime = findViewById(R.id.sortByPostTime);
        sortByReplyTime = findViewById(R.id.sortByReplyTime);
        
        // 初始化分页组件
        prevPageButton = findViewById(R.id.prevPageButton);
        nextPageButton = findViewById(R.id.nextPageButton);
        pageNumberText = findViewById(R.id.pageNumberText);
    }
    
    /**
     * 设置工具栏
     */
    private void setupToolbar() {
        if (boardName != null && !boardName.isEmpty()) {
            toolbar.setTitle(boardName);
        }
        
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The up arrow arrives as android.R.id.home and is handled in onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }
    
    /**
     * 设置排序选项
     */
    private void setupSortOptions() {
        // 默认排序
        sortDefault.setOnClickListener(v -> {
            // Default order needs no VIP. It highlights the option and gives the adapter a copy of
            // originalThreads; with nothing loaded yet, only the highlight changes.
            updateSortOptionUI(SortType.DEFAULT);
            // 直接使用原始主题列表，不需要重新加载数据
            if (originalThreads != null && !originalThreads.isEmpty()) {
                List<ThreadItem> displayThreads = new ArrayList<>(originalThreads);
                adapter.updateData(displayThreads);
            }
        });
        
        // 发帖时间排序
        sortByPostTime.setOnClickListener(v -> {
            // The check runs on every tap, so a VIP that lapses while the screen is open blocks
            // the next tap. On refusal the highlight and the list stay as they were.
            if (isVipValid()) {
                updateSortOptionUI(SortType.BY_POST_TIME);
                sortThreadsByPostTime();
            } else {
                showVipRequiredMessageAndRedirect();
            }
        });
        
        // 回复时间排序
        sortByReplyTime.setOnClickListener(v -> {
            if (isVipValid()) {
                updateSortOptionUI(SortType.BY_REPLY_TIME);
                sortThreadsByReplyTime();
            } else {
                showVipRequiredMessageAndRedirect();
            }
        });
    }
    
    /**
     * 解析日期字符串为Date对象
     */
    private Date parseDate(String dateString) {
        // Returns null for null or empty input. Successful results are cached in dateCache by
        // their exact string, so repeated comparisons during a sort parse each distinct time once.
        // Failures are not cached and are retried on every call.
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        
        // 检查缓存
        if (dateCache.containsKey(dateString)) {
            return dateCache.get(dateString);
        }
        
        // 支持多种日期格式
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/M/d HH:mm:ss", Locale.getDefault());
        // Patterns are tried in order and the first success wins. SimpleDateFormat.parse(String)
        // need not consume the whole input, so the date-only pattern would also accept a string
        // with a trailing time; trying the full pattern first keeps that time.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
        // XXX takes an offset such as +08:00 or Z. Patterns without a zone are read in the
        // device's default time zone.
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault());
        
        try {
            Date result = sdf1.parse(dateString);
            if (result != null) {
                dateCache.put(dateString, result);
                return result;
            }
        } catch (ParseException e) {
            // 第一种格式解析失败
        }
        
        try {
            Date result = sdf2.parse(dateString);
            if (result != null) {
                dateCache.put(dateString, result);
                return result;
            }
        } catch (ParseException e) {
            // 第二种格式解析失败
        }
        
        try {
            Date result = sdf3.parse(dateString);
            if (result != null) {
                dateCache.put(dateString, result);
                return result;
            }
        } catch (ParseException e) {
            // 第三种格式解析失败
        }
        
        // Last resort is the java.time ISO parser, which also accepts fractional seconds and a
        // bracketed zone id. It throws DateTimeParseException, hence the broad catch, and only
        // this final failure is logged.
        try {
            // 尝试ISO 8601格式
            ZonedDateTime zonedDateTime = ZonedDateTime.parse(dateString, DateTimeFormatter.ISO_DATE_TIME);
            Date result = Date.from(zonedDateTime.toInstant());
            if (result != null) {
                dateCache.put(dateString, result);
                return result;
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "解析时间出错: " + "Unparseable date: \"" + dateString + "\"");
        }
        
        // null means no pattern matched. The sorts place such threads last, and isVipValid
        // refuses.
        return null;
    }
    
    /**
     * 检查用户VIP状态是否有效
     * @return 如果用户已登录且VIP等级>=1且未过期，返回true，否则返回false
     */
    private boolean isVipValid() {
        // 从当前登录用户的资料中获取VIP信息（登录和资料刷新都会更新它）
        UserInfo user = MyApplication.getUserInfoManager().getUserInfo();
        
        // 检查VIP等级和到期时间
        int vipLevel = user == null ? 0 : user.getVipLevel();
        // With no user the defaults are level 0 and an empty expiry, so every later check would
        // refuse anyway.
        String expiredAtString = user == null ? "" : user.getVipExpiredAt();
        
        // Login is checked before level and expiry, so a logged-out user is refused.
        AppLogger.d(TAG, "检查VIP状态 - 等级: " + vipLevel + ", 到期时间: " + expiredAtString);
        
        // 首先检查用户是否已登录
        if (!isUserLoggedIn()) {
            AppLogger.d(TAG, "用户未登录，无法使用VIP功能");
            return false;
        }
        
        // 检查VIP等级是否大于等于1
        if (vipLevel <= 0) {
            AppLogger.d(TAG, "VIP等级不足: " + vipLevel);
            return false;
        }
        
        AppLogger.d(TAG, "用户已登录且VIP等级有效，允许使用VIP功能");
        
        // 如果到期时间为空，则视为无效
        if (TextUtils.isEmpty(expiredAtString)) {
            AppLogger.d(TAG, "VIP到期时间为空");
            return false;
        }
        
        try {
            // 解析到期时间
            Date expiredAt = parseDate(expiredAtString);
            // The expiry is compared with the device clock. An expiry exactly equal to now counts
            // as expired because after() is strict.
            Date now = new Date();
            
            if (expiredAt != null) {
                boolean isValid = expiredAt.after(now);
                AppLogger.d(TAG, "VIP过期时间: " + expiredAt + ", 当前时间: " + now + ", 是否有效: " + isValid);
                return isValid;
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "检查VIP状态出错: " + e.getMessage());
        }
        
        // Reached when parseDate returns null or an exception is caught; both refuse.
        return false;
    }
    
    /**
     * 检查用户是否已登录
     * @return 如果用户已登录返回true，否则返回false
     */
    private boolean isUserLoggedIn() {
        // Logged in means a stored user with a non-empty username; VIP fields play no part here.
        UserInfo user = MyApplication.getUserInfoManager().getUserInfo();
        return user != null && !TextUtils.isEmpty(user.getUsername());
    }
    
    /**
     * 显示VIP限制提示并延迟2秒后启动VIP商店页面
     */
    private void showVipRequiredMessageAndRedirect() {
        // Each refused tap posts its own redirect, so two quick taps start the store twice.
        Toast.makeText(this, "该功能需要VIP会员才能使用", Toast.LENGTH_SHORT).show();
        AppLogger.d(TAG, "显示VIP限制提示，2秒后将跳转到VIP商店页面");
        
        // 打印当前VIP信息
        SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        // These stored values feed only the log line. The decision itself came from
        // UserInfoManager in isVipValid.
        int vipLevel = prefs.getInt("vip_level", 0);
        String expiredAt = prefs.getString("vip_expired_at", "");
        AppLogger.d(TAG, "当前VIP信息 - 等级: " + vipLevel + ", 到期时间: " + expiredAt);
        
        // 延迟2秒后启动VIP商店页面
        handler.postDelayed(() -> {
            // 检查Activity是否仍然活跃
            if (!isFinishing() && !isDestroyed()) {
                // If the user leaves during the 2000 ms wait, isFinishing or isDestroyed keeps the
                // store from opening. onDestroy also clears the queue.
                Intent intent = new Intent(ThreadListActivity.this, VipStoreActivity.class);
                startActivity(intent);
            }
        }, 2000);
    }
    
    /**
     * 显示VIP限制提示（实际调用showVipRequiredMessageAndRedirect）
     */
    private void showVipRequiredMessage() {
        // Same toast and delayed redirect as the method it forwards to.
        showVipRequiredMessageAndRedirect();
    }
    
    /**
     * 更新排序选项UI
     */
    private void updateSortOptionUI(SortType sortType) {
        // 更新所有选项的背景和文字颜色
        sortDefault.setBackgroundResource(sortType == SortType.DEFAULT ? R.color.main_gray : android.R.color.transparent);
        // One option gets the gray background and white text, and the other two get transparent
        // backgrounds and black text. The chosen mode is then recorded in currentSortType.
        sortDefault.setTextColor(sortType == SortType.DEFAULT ? 
                getResources().getColor(android.R.color.white) : 
                getResources().getColor(android.R.color.black));
        
        sortByPostTime.setBackgroundResource(sortType == SortType.BY_POST_TIME ? R.color.main_gray : android.R.color.transparent);
        sortByPostTime.setTextColor(sortType == SortType.BY_POST_TIME ? 
                getResources().getColor(android.R.color.white) : 
                getResources().getColor(android.R.color.black));
        
        sortByReplyTime.setBackgroundResource(sortType == SortType.BY_REPLY_TIME ? R.color.main_gray : android.R.color.transparent);
        sortByReplyTime.setTextColor(sortType == SortType.BY_REPLY_TIME ? 
                getResources().getColor(android.R.color.white) : 
                getResources().getColor(android.R.color.black));
        
        // 更新当前排序类型
        currentSortType = sortType;
    }
    
    /**
     * 按发帖时间排序
     */
    private void sortThreadsByPostTime() {
        // No-op with nothing loaded, so the highlight can change while the list stays empty.
        if (originalThreads == null || originalThreads.isEmpty()) {
            return;
        }
        
        // 创建新列表避免修改原始数据
        List<ThreadItem> sortedThreads = new ArrayList<>(originalThreads);
        
        // Null times go last and the rest newest first. For thread A posted later than B,
        // date2.compareTo(date1) compares B's time with A's, which is negative, so A comes before
        // B. Collections.sort is stable, so equal or both-null times keep the page's order.
        Collections.sort(sortedThreads, (t1, t2) -> {
            // 使用缓存的日期解析
            Date date1 = parseDate(t1.getPostTime());
            Date date2 = parseDate(t2.getPostTime());
            
            // 处理空日期情况
            if (date1 == null && date2 == null) return 0;
            if (date1 == null) return 1; // null日期排在后面
            if (date2 == null) return -1;
            
            // 首次发帖时间排序是降序（最新的在前）
            return date2.compareTo(date1);
        });
        
        // The adapter gets the sorted copy, while originalThreads keeps page order for the default
        // option.
        adapter.updateData(sortedThreads);
    }
    
    /**
     * 按回复时间排序
     */
    private void sortThreadsByReplyTime() {
        // Same steps as sortThreadsByPostTime, keyed on getLastReplyTime instead.
        if (originalThreads == null || originalThreads.isEmpty()) {
            return;
        }
        
        // 创建新列表避免修改原始数据
        List<ThreadItem> sortedThreads = new ArrayList<>(originalThreads);
        
        Collections.sort(sortedThreads, (t1, t2) -> {
            // 使用缓存的日期解析
            Date date1 = parseDate(t1.getLastReplyTime());
            Date date2 = parseDate(t2.getLastReplyTime());
            
            // 处理空日期情况
            if (date1 == null && date2 == null) return 0;
            if (date1 == null) return 1; // null日期排在后面
            if (date2 == null) return -1;
            
            // 回复时间排序是降序（最新的在前）
            return date2.compareTo(date1);
        });
        
        adapter.updateData(sortedThreads);
    }
    
    /**
     * 设置列表视图
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; the fetch callbacks fill it through updateData.
        adapter = new ThreadAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }
    
    /**
     * 设置下拉刷新
     */
    private void setupSwipeRefresh() {
        // A pull reloads from page 1 and resets the sort highlight, unlike the paging buttons.
        swipeRefreshLayout.setOnRefreshListener(this::loadThreadData);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                R.color.colorAccent,
                android.R.color.holo_green_light
        );
    }
    
    /**
     * 设置分页控制
     */
    private void setupPagination() {
        // 初始化页码显示
        updatePageDisplay();
        
        // 上一页按钮
        prevPageButton.setOnClickListener(v -> {
            // Matches the disabled state set in updatePageDisplay, so this path never takes the
            // page below 1.
            if (currentPage > 1) {
                currentPage--;
                updatePageDisplay();
                loadThreadDataWithPage(currentPage);
            }
        });
        
        // 下一页按钮
        nextPageButton.setOnClickListener(v -> {
            // The last page is unknown, so the number is raised first and the callback lowers it
            // again if the page comes back empty.
            currentPage++;
            updatePageDisplay();
            loadThreadDataWithPage(currentPage);
        });
    }
    
    /**
     * 更新页码显示
     */
    private void updatePageDisplay() {
        // Called after every change to currentPage, so the label and the previous button's enabled
        // state follow it.
        pageNumberText.setText("第" + currentPage + "页");
        
        // 控制上一页按钮状态
        prevPageButton.setEnabled(currentPage > 1);
    }
    
    /**
     * 加载指定页码的数据
     */
    private void loadThreadDataWithPage(int page) {
        // Unlike a refresh, paging hides the list behind the progress bar until the callback
        // answers.
        showLoading();
        
        // The callback changes views directly, which Android allows only on the main thread.
        ThreadParser.fetchThreadsWithPage(boardId, page, new ThreadParser.ThreadCallback() {
            @Override
            public void onThreadsFetched(List<ThreadItem> threads) {
                AppLogger.d(TAG, "获取到 " + threads.size() + " 个主题，页码：" + page);
                
                // originalThreads is replaced only for a non-empty page, so an empty result leaves
                // the previous page's data available for sorting.
                if (!threads.isEmpty()) {
                    // 保存原始数据
                    originalThreads = new ArrayList<>(threads);
                    
                    // 如果当前是按发帖时间或回复时间排序，且用户VIP有效，则应用相应排序
                    if (currentSortType == SortType.BY_POST_TIME && isVipValid()) {
                        showContent(threads);
                        sortThreadsByPostTime();
                    } else if (currentSortType == SortType.BY_REPLY_TIME && isVipValid()) {
                        showContent(threads);
                        sortThreadsByReplyTime();
                    } else {
                        showContent(threads);
                    }
                } else {
                    // Example: on page 3 the user taps next and page 4 comes back empty.
                    // currentPage drops from 4 back to 3, the label follows, and the adapter still
                    // holds page 3's threads, so the list is shown again unchanged.
                    if (page > 1) {
                        // 如果不是第一页没有数据，说明已经是最后一页
                        currentPage--;
                        updatePageDisplay();
                        // 恢复显示当前页的列表
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        Toast.makeText(ThreadListActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
                    } else {
                        // An empty page 1, reached by tapping previous, shows the empty state.
                        showEmpty();
                    }
                }
            }
            
            @Override
            public void onError(String error) {
                AppLogger.e(TAG, "加载主题失败: " + error);
                // currentPage keeps the failed page's number, so the label shows the page that did
                // not load.
                showError(error);
            }
        });
    }
    
    /**
     * 加载主题数据
     */
    private void loadThreadData() {
        // Captured before the reset so the callbacks can restore the user's mode once data
        // arrives.
        final SortType previousSortType = currentSortType;
        // 重置排序选项UI
        if (previousSortType != SortType.DEFAULT) {
            updateSortOptionUI(SortType.DEFAULT);
        }
        
        // 重置页码
        currentPage = 1;
        // A refresh always restarts at page 1, whatever page was showing.
        updatePageDisplay();
        
        // No showLoading here: during a pull the old list stays visible under the refresh spinner.
        ThreadParser.fetchThreadsWithPage(boardId, currentPage, new ThreadParser.ThreadCallback() {
            @Override
            public void onThreadsFetched(List<ThreadItem> threads) {
                AppLogger.d(TAG, "刷新获取到 " + threads.size() + " 个主题");
                
                if (!threads.isEmpty()) {
                    // 保存原始数据
                    originalThreads = new ArrayList<>(threads);
                    
                    // 如果之前有排序选项被选中，重新应用排序（仅当VIP有效时）
                    if (previousSortType != SortType.DEFAULT && isVipValid()) {
                         // The sort methods read originalThreads, so it must be assigned before
                         // this call. showContent restores the list views first, and the sort then
                         // replaces the adapter data with the sorted copy.
                         showContent(threads);
                         // Restores the highlight and currentSortType after showContent and before
                         // the matching sort.
                         updateSortOptionUI(previousSortType);
                        if (previousSortType == SortType.BY_POST_TIME) {
                            sortThreadsByPostTime();
                        } else if (previousSortType == SortType.BY_REPLY_TIME) {
                            sortThreadsByReplyTime();
                        }
                    } else {
                        showContent(threads);
                    }
                } else {
                    // showEmpty does not clear the adapter, so after an empty refresh the previous
                    // list stays on screen alongside the toast.
                    showEmpty();
                }
                
                // 停止刷新动画
                if (swipeRefreshLayout.isRefreshing()) {
                    // A repeat on these paths, since showContent and showEmpty also stop the
                    // animation.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            
            @Override
            public void onError(String error) {
                AppLogger.e(TAG, "刷新加载主题失败: " + error);
                
                // 如果之前有排序选项被选中，恢复它（即使刷新失败）
                if (previousSortType != SortType.DEFAULT) {
                    // The mode's highlight comes back even though nothing was re-sorted; showError
                    // hides the list anyway.
                    updateSortOptionUI(previousSortType);
                }
                
                showError(error);
                
                // 停止刷新动画
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
    
    /**
     * 显示加载状态
     */
    private void showLoading() {
        // Used only by paging, since a refresh relies on the swipe spinner.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        errorMessage.setVisibility(View.GONE);
    }
    
    /**
     * 显示内容
     */
    private void showContent(List<ThreadItem> threads) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.GONE);
        
        // Callers pass the fetched list itself, not the copy kept in originalThreads, so the
        // adapter and originalThreads hold separate lists.
        adapter.updateData(threads);
        
        // 停止刷新动画
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    
    /**
     * 显示空状态
     */
    private void showEmpty() {
        progressBar.setVisibility(View.GONE);
        // The list stays visible with whatever the adapter last held; nothing is cleared.
        recyclerView.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.GONE);
        
        // 停止刷新动画
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        
        Toast.makeText(this, "没有主题", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 显示错误状态
     */
    private void showError(String error) {
        progressBar.setVisibility(View.GONE);
        // The list is hidden even when older data is loaded, but originalThreads is kept, so a
        // later sort still has data.
        recyclerView.setVisibility(View.GONE);
        errorMessage.setVisibility(View.VISIBLE);
        
        // 停止刷新动画
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        
        Toast.makeText(this, "加载失败: " + error, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the toolbar up arrow enabled in setupToolbar, and it acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // 清理Handler
        if (handler != null) {
            // A null token removes every pending callback, including any store redirect still
            // waiting.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
