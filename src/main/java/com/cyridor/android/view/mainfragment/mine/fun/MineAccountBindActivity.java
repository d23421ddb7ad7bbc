/*
 * Shows the account-link screen: a login button gated by an agreement checkbox, a WebView shown
 * over the page for the agreement texts, and a user-info panel. Login state comes only from
 * MineAccountBindPresenter. The Activity asks for it from init and again from every onStart, so
 * coming back from WebLoginActivity re-checks it. The presenter answers through setView,
 * setUserInfo and, after a logged-in result, finishByFlag. isLoggedIn drives both
 * updateLoginStatusUI and the button's login or logout branch. onDestroy tears down the WebView
 * and nulls binding, which is what setView checks to drop late results.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.bean.WebUserInfo;
import com.cyridor.android.databinding.MineAccountBindActivityBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.UIUtils;

/**
 * 关联账号MVC-View
 * View必须只显示UI、以及监听UI用户操作的变化、展示从Model或Controller获取后更新的View(UI)，关联V和C的代码通常写在这里
 * 监听用户在View(UI)的操作，调用对应的C  Controller中C层进行对M层的操作，可能伴随回调。
 */
public class MineAccountBindActivity extends AppCompatActivity implements MineAccountBindContract.View {
    private String TAG = "MineAccountBind-View";

    // 协议链接、完整协议链接
    private static final String AGREEMENT_URL = "https://www.collectors-forum.example/apptermsofuseagreement/";
    /**
     * Both pages load into binding.webView over this screen, not into an external browser, and
     * back hides it again.
     */
    private static final String DETAILS_URL = "https://www.collectors-forum.example/page/more-about-apptermsofuseagreement.html";

    private MineAccountBindActivityBinding binding;
    /**
     * Starts false, so the button acts as login until a presenter result says otherwise; only
     * setView and logout change it.
     */
    private boolean isLoggedIn = false; // 登录状态标志
    private WebUserInfo userInfo;

    // 视图和控制器
    private MineAccountBindPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must be inflated before setContentView and before any binding view is used
        // below; onDestroy later sets it to null.
        binding = MineAccountBindActivityBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        // 设置透明状态栏
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Lets the layout draw under the transparent status bar and switches the status-bar icons
        // to the dark variant for a light background.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // 设置标题栏
        setSupportActionBar(binding.toolbar);
        // setSupportActionBar on the line above is what makes getSupportActionBar non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar arrow goes through onBackPressed, so it also closes an open agreement page
        // before leaving the screen.
        binding.toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });

        init();
    }

    // =============================================================初始化===================================//

    /**
     * 全部初始化
     */
    private void init() {
        // 初始化视图
        presenter = new MineAccountBindPresenter(this);
        // 验证是否登录，然后更新页面UI，然后通知presenter处理异步结果后返回给view
        presenter.setView(binding.webView);

        // 设置点击监听器 - 查看协议
        binding.textAgreement.setOnClickListener(v -> openAgreementPage());
        // 设置点击监听器 - 查看完整协议
        binding.textAccountLinkDetails.setOnClickListener(v -> openDetailsPage());
        // 设置点击监听器 - 登录
        binding.accountBindBtn.setOnClickListener(v -> {
            // 如果已登录，执行登出操作
            if (isLoggedIn) {
                // While logged in, the same button logs out, and the login branch is not reachable
                // until the flag is false again.
                logout();
            } else {
                // 检查是否勾选协议
                if (binding.checkboxAgreement.isChecked()) {
                    // 如果已勾选，跳转到登录页面
                    Intent intent = new Intent(this, WebLoginActivity.class);
                    // No result is awaited; when WebLoginActivity returns, onStart re-runs the
                    // presenter check and refreshes the UI.
                    startActivity(intent);
                } else {
                    // 如果未勾选，提示用户先阅读并同意协议
                    UIUtils.show("请先阅读并同意《关联账号协议》");
                }
            }
        });

        // 初始化WebView设置
        setupWebView();
    }

    /**
     * 初始化和设置WebView  只显示协议用
     */
    private void setupWebView() {
        // 设置WebView
        WebSettings webSettings = binding.webView.getSettings();
        // JavaScript, DOM storage and database support are on for the agreement pages rendered
        // here.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);

        // Setting a WebViewClient keeps followed links inside this WebView, which is what lets
        // onBackPressed walk its history.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * 显示 关联账号协议
     */
    private void openAgreementPage() {
        // The WebView stays hidden until a link is tapped, and its visibility is what
        // onBackPressed tests to decide whether back closes it.
        binding.webView.setVisibility(View.VISIBLE);
        binding.webView.loadUrl(AGREEMENT_URL);
    }

    /**
     * 显示 完整关联账号协议
     */
    private void openDetailsPage() {
        binding.webView.setVisibility(View.VISIBLE);
        binding.webView.loadUrl(DETAILS_URL);
    }

    /**
     * Back is consumed in steps: first WebView history, then hiding the WebView, and only once it
     * is hidden does the Activity's own back run. Example: open the agreement and follow one link;
     * back returns to the agreement, back again hides it, and a third back leaves.
     */
    @Override
    public void onBackPressed() {
        // 如果webView可见
        if (binding.webView.getVisibility() == View.VISIBLE) {
            // 如果webView可以返回上一页，那就返回
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();
            } else {
                binding.webView.setVisibility(View.GONE);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 登出操作
     */
    private void logout() {
        // Logout is local: it flips the flag, resets the UI and clears web cookies, without
        // calling the presenter.
        Toast.makeText(this, "已成功登出", Toast.LENGTH_SHORT).show();
        isLoggedIn = false;
        // 更新UI
        updateLoginStatusUI();

        // 清除网页Cookie
        MyApplication.getWebCookieManager().clearCookies();
    }

    /**
     * 更新UI
     */
    private void updateLoginStatusUI() {
        // isLoggedIn==状态
        if (isLoggedIn) {
            // Logged-in look: the button becomes logout on the gray background, and the animation
            // is swapped for the user-info panel.
            binding.accountBindBtn.setText("登出");
            binding.accountBindBtn.setBackgroundResource(R.drawable.bg_button_gray);
            binding.animationView.setVisibility(View.GONE);
            binding.userInfoContainer.setVisibility(View.VISIBLE);
            // 已登录状态下禁用协议复选框和文本
            binding.checkboxAgreement.setEnabled(false);
            // Disabling the two texts keeps openAgreementPage and openDetailsPage out of reach
            // while linked. The box is forced checked so that, after a logout, login works without
            // ticking it again, because the logged-out branch leaves the check state alone.
            binding.textAgreement.setEnabled(false);
            binding.textAccountLinkDetails.setEnabled(false);
            // 确保复选框被选中
            binding.checkboxAgreement.setChecked(true);
            binding.isLoading.setText("账号已关联，请返回。");
        } else {
            // Logged-out look restores the default button and the animation and re-enables the
            // agreement controls.
            binding.accountBindBtn.setText("关联网站账号"); // 关联网站账号
            binding.accountBindBtn.setBackgroundResource(R.drawable.bg_button);
            binding.animationView.setVisibility(View.VISIBLE);
            binding.userInfoContainer.setVisibility(View.GONE);
            // 未登录状态下启用协议复选框和文本
            binding.checkboxAgreement.setEnabled(true);
            binding.textAgreement.setEnabled(true);
            binding.textAccountLinkDetails.setEnabled(true);
            // 未登录状态下不改变复选框的选中状态
            binding.isLoading.setText("请阅读协议并关联账号");
        }
    }

    // ============================================实现 Contract View ================================//

    /**
     * 设置登录状态和UI更新
     *
     * @param isLogin 是否已登录
     */
    @Override
    public void setView(boolean isLogin) {
        // UI刷新在主线程下进行
        runOnUiThread(() -> {
            // The binding is cleared by onDestroy, so a late result has no views to update.
            if (binding == null) {
                return;
            }
            // The field is set before updateLoginStatusUI because that method reads isLoggedIn,
            // not the argument.
            isLoggedIn = isLogin;
            updateLoginStatusUI();
        });

    }

    /**
     * Fills the user-info panel and is called by the presenter right after setView(true); a null
     * string joins into the text as null.
     */
    @Override
    public void setUserInfo(String username, String level, String registerDate, int loginCount, int money, int points,
            int charm, int topics, int posts, int inboxCount, String avatarUrl) {
        // 图片刷新在主线程下进行
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 检查Activity是否仍然有效
                if (isFinishing() || isDestroyed()) {
                    // Drops the update once the Activity is finishing or destroyed, before Glide
                    // or the binding is touched.
                    return;
                }

                // 加载用户头像
                Glide.with(MineAccountBindActivity.this)
                        .load(avatarUrl)
                        .placeholder(R.drawable.glide_placeholder)
                        .error(R.drawable.glide_placeholder)
                        .circleCrop()
                        .into(binding.userAvatar);
                // 设置用户信息
                binding.userInfo1.setText("账号：" + username + "   等级：" + level);
                // Example: loginCount 12 and inboxCount 3 give 登录：12   信箱：3 in the second line.
                binding.userInfo2.setText("注册：" + registerDate + "   登录：" + loginCount + "   信箱：" + inboxCount);
                binding.userInfo3.setText("金钱：" + money + "   积分：" + points + "   魅力：" + charm);
                binding.userInfo4.setText("主题：" + topics + "   回复：" + posts);
            }
        });

    }

    // ============================================实现 Contract View ================================//
    @Override
    public void finishByFlag() {
        // 检查Intent中是否有自定义的返回标志
        boolean needReturn = getIntent().getBooleanExtra("needReturn", true);
        // The extra defaults to true, so the screen closes unless whoever started it passed
        // needReturn=false; the presenter calls this one second after a logged-in result.
        if (needReturn) {
            finish();
        }
    }
    // ============================================生命周期 ================================//

    @Override
    protected void onStart() {
        AppLogger.i(TAG, "onStart:  更新UI");
        super.onStart();

        // 更新UI 每次都回到的时候都进行一次刷新
        // 1、return 后
        // 2、登录后成功
        // 3、登录后 return 取消
        if (presenter == null) {
            // The presenter is rebuilt only when missing; on first launch init already made it, so
            // the login check runs twice, once from init and once here.
            presenter = new MineAccountBindPresenter(this);
        }
        // 验证是否登录，然后更新页面UI，然后通知presenter处理异步结果后返回给view
        presenter.setView(binding.webView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 关闭Tooltip
        if (binding != null) {
            // Tooltips are cleared on every pause by walking the whole view tree from the root.
            dismissTooltips(binding.getRoot());
        }
    }

    @Override
    protected void onDestroy() {
        // 确保Tooltip被关闭
        if (binding != null) {
            dismissTooltips(binding.getRoot());
        }

        // 清除Glide相关资源
        if (binding != null && !isFinishing()) {
            // Glide clearing runs only when the Activity is destroyed while isFinishing() is
            // false; any error is logged and teardown continues.
            try {
                Glide.with(this).clear(binding.userAvatar);
            } catch (Exception e) {
                AppLogger.e(TAG, "清理Glide资源时出错: " + e.getMessage());
            }
        }

        // 释放WebView资源
        // 1. 首先停止加载
        // 2. 清除历史和缓存
        // 3. 移除子视图
        // 4. 销毁WebView
        if (binding != null && binding.webView != null) {
            // Loading is stopped first so nothing is running while history and cache are cleared;
            // clearCache(true) also drops disk files, and about:blank is loaded before destroy.
            binding.webView.stopLoading();
            binding.webView.clearHistory();
            binding.webView.clearCache(true);
            binding.webView.loadUrl("about:blank");
            binding.webView.removeAllViews();
            binding.webView.destroy();
        }

        // 释放Activity持有的其他资源
        binding = null;
        // binding was nulled just above so setView's null check drops any late presenter result;
        // the presenter keeps its own View reference and relies on isDestroyed checks.
        presenter = null;
        super.onDestroy();
    }

    /**
     * 关闭所有Tooltip
     */
    private void dismissTooltips(View view) {
        if (view != null) {
            // On API 28 and later, cancelTooltip is looked up by reflection, and any failure,
            // including a missing method, falls back to the visibility toggle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android 9.0及以上版本
                try {
                    // 使用反射尝试调用cancelTooltip
                    View.class.getMethod("cancelTooltip").invoke(view);
                } catch (Exception e) {
                    // 反射失败，使用另一种方法
                    int currentVisibility = view.getVisibility();
                    // Hiding the view and then restoring its saved visibility, for example VISIBLE
                    // to INVISIBLE to VISIBLE, leaves its state unchanged.
                    view.setVisibility(View.INVISIBLE);
                    view.setVisibility(currentVisibility);
                }
            } else {
                // 对于旧版本，使用可见性切换
                int currentVisibility = view.getVisibility();
                view.setVisibility(View.INVISIBLE);
                view.setVisibility(currentVisibility);
            }
        }

        // 递归处理所有子视图
        // 检查view是否是一个viewGroup的实例
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Depth-first: each parent is handled before its children, and a null view ends the
            // recursion because instanceof is false for null.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                dismissTooltips(viewGroup.getChildAt(i));
            }
        }
    }

}
