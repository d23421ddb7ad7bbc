/*
 * Hosts a WebView login page and reports its state through WebLoginContract.View to a
 * WebLoginPresenter it creates for itself. onCreate inflates the layout, configures the WebView,
 * and asks the presenter to load the login page. The presenter installs its own WebViewClient and
 * calls back here to show or hide a loading overlay, show toasts, or finish once login is
 * detected. Cookies are saved through the presenter on login success and again on destroy.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyridor.android.R;
import com.cyridor.android.databinding.WebLoginActivityBinding;
import com.cyridor.android.util.UIUtils;

public class WebLoginActivity extends AppCompatActivity implements WebLoginContract.View {

    private WebLoginActivityBinding binding;
    private WebLoginPresenter presenter;
    /**
     * Loading overlay, looked up or inflated on the first showLoading call and reused afterwards;
     * null until then.
     */
    private View loadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WebLoginActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        init();
    }

    private void init() {
        setTitle("网站登录");

        presenter = new WebLoginPresenter(this);

        // Settings must be applied before loadLoginPage starts the first navigation, so this call
        // has to stay ahead of it.
        setupWebView();

        // 加载登录页面
        presenter.loadLoginPage();
    }

    private void setupWebView() {

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setDatabaseEnabled(true);
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, so the overlay stays up for every partial value and
                // is hidden only at 100; the presenter's onPageFinished also hides it.
                if (newProgress < 100) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // 使用runOnUiThread确保在主线程上执行界面操作
        runOnUiThread(() -> {
            if (loadingView == null) {
                // 尝试获取已存在的加载视图
                loadingView = findViewById(R.id.loading_view);
                if (loadingView == null) {
                    // 不存在时加载通用加载视图
                    loadingView = getLayoutInflater().inflate(R.layout.loading_view, null);

                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT);
                    loadingView.setLayoutParams(layoutParams);
                    // Added to binding.main filling its whole area; later calls reuse it through
                    // the cached field instead of inflating again.
                    binding.main.addView(loadingView);
                }
            }
            loadingView.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void hideLoading() {
        // 使用runOnUiThread确保在主线程上执行界面操作
        runOnUiThread(() -> {
            // Calls made before any showLoading find no overlay and do nothing.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoginSuccess() {
        // 登录成功处理
        presenter.saveCookies();
        finish();
    }

    @Override
    public WebView getWebView() {
        return binding.webView;
    }

    @Override
    public void showMessage(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtils.show(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cookies are saved before detachView because saveCookies does nothing once the
        // presenter's view reference is cleared.
        if (presenter != null) {
            presenter.saveCookies();
            presenter.detachView();
        }
        super.onDestroy();
    }
}
