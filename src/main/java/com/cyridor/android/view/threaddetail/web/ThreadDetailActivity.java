/*
 * Shows one forum thread's replies in a list, with a toolbar title that may carry font markup and
 * a menu to open the thread page, copy its link or toggle it as a favorite. onCreate reads the
 * board id, thread id and title from the Intent and builds the page URL, and onStart then builds
 * the presenter from those fields and asks it to load. The presenter answers through the contract
 * methods, and each of them hops to the UI thread before touching views. onDestroy drops the
 * binding, and the callbacks that use it check for null and stop.
 */
package com.cyridor.android.view.threaddetail.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyridor.android.R;
import com.cyridor.android.databinding.ThreadDetailActivityBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.htmlparse.Reply;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.view.web.WebViewActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadDetailActivity extends AppCompatActivity implements ThreadDetailContract.View {

    private static final String TAG = "ThreadDetailActivity";
    private int categoryId;
    private int threadId;
    private String title; // 帖子标题（Intent 传入或默认值）
    private String threadurl;
    private ThreadDetailPresenter presenter;
    private ThreadDetailActivityBinding binding;
    private ReplyAdapter adapter;
    private AtomicBoolean isLoading = new AtomicBoolean(false);

    /**
     * Reply-box user data kept from the last showReplyInput call; isWebVip is derived there from
     * the level text.
     */
    private String avatarUrl;
    private String webUserName;
    private String webUserLevel;
    private boolean isWebVip;

    /**
     * Held from onCreateOptionsMenu so updateFavoriteStatus can restyle the favorite item later;
     * it is null until the menu is built, so a favorite result arriving earlier changes nothing.
     */
    private Menu menu;

    // 工具栏文字视图（自定义标题布局）
    private TextView toolbarTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ThreadDetailActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Layout-fullscreen lets content draw under the now transparent status bar, and the
        // light-status-bar flag switches its icons to dark so they stay visible.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        toolbarTitleView = findViewById(R.id.toolbar_title);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false); // 使用自定义 Toolbar 标题
        }
        binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // 优先从 Intent 取 title
        String initialTitle = getIntent().getStringExtra("threadTitle");
        if (initialTitle != null && !initialTitle.isEmpty()) {
            // The Intent title is shown right away; init stores the same value in the title field,
            // or a fallback if it is missing.
            setToolbarTitle(initialTitle);
        }

        hideFollowButton();
        // init must run before onStart, because onStart builds the presenter from the ids and URL
        // that init sets.
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_thread_detail, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_open_in_browser) {
            openInBrowser();
            return true;
        } else if (id == R.id.action_copy_link) {
            copyLinkToClipboard();
            return true;
        } else if (id == R.id.action_set_fav_thread_btn) {
            setFavThread();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setFavThread() {
        presenter.setFavThread();
    }

    /**
     * 在浏览器中打开
     */
    private void openInBrowser() {
        if (threadurl != null && !threadurl.isEmpty()) {
            WebViewActivity.start(this, threadurl, "原始页面");
        } else {
            Toast.makeText(this, "链接不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 复制链接到剪贴板
     */
    private void copyLinkToClipboard() {
        if (threadurl != null && !threadurl.isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("帖子链接", threadurl);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "链接不可用", Toast.LENGTH_SHORT).show();
        }
    }

    private void hideFollowButton() {
        binding.btnFollowUser.setVisibility(View.GONE);
    }

    private void init() {
        binding.replyContainer.setVisibility(View.GONE);
        // Pull-to-refresh reloads with the current ids and title; the null check covers a pull
        // before onStart has created the presenter.
        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            if (presenter != null) {
                presenter.getThreadDetail(categoryId, threadId, title);
            }
        });
        // -1 marks a missing extra; onStart refuses to load if either id is -1.
        categoryId = getIntent().getIntExtra("categoryId", -1);
        threadId = getIntent().getIntExtra("threadId", -1);
        // Intent 中有标题则优先使用，否则用默认标题
        String intentTitle = getIntent().getStringExtra("threadTitle");
        title = intentTitle != null && !intentTitle.isEmpty() ? intentTitle : "标题";
        // Always points at page 1; the same string feeds both menu actions and is handed to the
        // presenter as the target for replies.
        threadurl = "http://www.pm001.net/dispbbs.asp?BoardID=" + categoryId + "&ID=" + threadId + "&page=" + 1;
    }

    @Override
    public void showLoading() {
        AppLogger.d(TAG, "显示加载指示器");
        isLoading.set(true); // 更新加载状态标记
        // runOnUiThread runs the block at once when already on the UI thread, otherwise it posts
        // it, so these methods are safe to call from model callbacks.
        runOnUiThread(() -> {
            // 确保 binding 不为 null
            if (binding != null && binding.loadingContainer != null) {
                binding.loadingContainer.setVisibility(View.VISIBLE);
            }

        });
    }

    @Override
    public void hideLoading() {
        AppLogger.d(TAG, "隐藏加载指示器");
        isLoading.set(false); // 更新加载状态标记
        runOnUiThread(() -> {
            // 确保 binding 不为 null
            if (binding != null && binding.loadingContainer != null) {
                binding.loadingContainer.setVisibility(View.GONE);
                // Also ends the swipe spinner, so a pull-to-refresh stops when its load finishes
                // or fails.
                binding.swipeRefreshLayout.setRefreshing(false);
            }

        });
    }


    @Override
    public void showThreadDetail(List<Reply> replies, String threadtitle) {
        AppLogger.d(TAG, "显示帖子详情: 回复数量 = " + replies.size());

        runOnUiThread(() -> {
            // 再次检查 binding 是否可用
            if (binding == null) {
                AppLogger.e(TAG, "binding为空，无法显示帖子详情");
                return;
            }
            // Model 返回了标题则用它更新工具栏
            if (threadtitle != null && !threadtitle.isEmpty()) {
                setToolbarTitle(threadtitle);
            }
            // A new adapter is built for each result and replaces the old one, so after a refresh
            // any reply box shown by the old adapter is gone until showReplyInput runs again.
            adapter = new ReplyAdapter(ThreadDetailActivity.this, presenter, replies, binding.hidd);
            binding.rvReplyList.setLayoutManager(new LinearLayoutManager(ThreadDetailActivity.this));
            binding.rvReplyList.setAdapter(adapter);

            // Called on the UI thread here, so it hides the loading view at once, after the list
            // is attached.
            hideLoading();
        });
    }

    @Override
    public void showReplyInput(String avatarUrl, String webUserName, String webUserLevel) {
        this.avatarUrl = avatarUrl;
        this.webUserName = webUserName;
        this.webUserLevel = webUserLevel;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLogger.d(TAG, "正在加载ReplyInput");
                // If no adapter exists yet the box is not shown; the values stay only in the
                // fields.
                if (adapter != null) {
                    // Only the exact level text 未认证会员 counts as non-VIP; any other level,
                    // including an empty one, sets the flag to true.
                    if (webUserLevel.equals("未认证会员")) isWebVip = false;
                    else isWebVip = true;
                    adapter.showInput(avatarUrl, webUserName, webUserLevel, isWebVip);
                }

            }
        });

    }

    @Override
    public void hideReplyInput() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) adapter.hideInput();
            }
        });
    }

    @Override
    public void showMessage(String message) {
        runOnUiThread(() -> {
            // 确保 Activity 未被销毁
            if (!isFinishing() && !isDestroyed()) {
                UIUtils.show(message);
            }
        });
    }

    @Override
    public void updateFavoriteStatus(boolean isFavorite) {
        runOnUiThread(() -> {
            // 使用已有的菜单实例更新图标状态
            if (menu != null) {
                MenuItem favoriteItem = menu.findItem(R.id.action_set_fav_thread_btn);
                if (favoriteItem != null) {
                    // 更新图标和标题
                    if (isFavorite) {
                        favoriteItem.setIcon(R.drawable.ic_star_filled);
                        favoriteItem.setTitle("取消收藏");
                    } else {
                        favoriteItem.setIcon(R.drawable.ic_star_outline);
                        favoriteItem.setTitle("收藏");
                    }
                }
            }
        });
    }

    @Override
    public void showError(String error) {
        AppLogger.e(TAG, "显示错误: " + error);
        runOnUiThread(() -> {
            // 确保 Activity 未被销毁
            if (!isFinishing() && !isDestroyed()) {
                UIUtils.show(error);
            }

            // An error also clears the loading view and the refresh spinner, so the screen never
            // stays stuck loading.
            hideLoading();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told first, then references are dropped so that queued UI runnables see
        // a null binding and menu.
        if (presenter != null) {
            presenter.onDestroy();
        }
        // 清理引用
        adapter = null;
        binding = null;
        menu = null;
    }

    private void setToolbarTitle(String title) {
        // Null or empty input keeps the previous title.
        if (title == null || title.isEmpty()) return;
        // 如果包含 HTML，用 Html.fromHtml 渲染到 TextView
        if (title.contains("<font") || title.contains("<FONT")) {
            Spanned spanned = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY);
            toolbarTitleView.setText(spanned);
        } else {
            // 纯文本，直接设置
            toolbarTitleView.setText(title);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Activity启动时加载帖子详情
        if (presenter == null) {
            presenter = new ThreadDetailPresenter(this, categoryId, threadId, threadurl, title);
        }
        if (categoryId != -1 && threadId != -1) {
            presenter.getThreadDetail(categoryId, threadId, title);
        } else {
            showError("参数错误，无法获取帖子详情");
        }
    }
}
