package com.cyridor.android.view.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cyridor.android.databinding.ActivityWebViewBinding;
import com.cyridor.android.manager.AppLogger;

/**
 * 内置浏览器：在 WebView 中打开一个网址。Expects the "url" and "title" extras; "no_cache" loads the
 * page fresh from the network, as the agreement and privacy pages are.
 */
public class WebViewActivity extends AppCompatActivity {
    private static final String TAG = "WebViewActivity";

    private ActivityWebViewBinding binding;

    public static void start(Context context, String url, String title) {
        start(context, url, title, false);
    }

    /**
     * @param noCache true 时不使用缓存，总是显示页面的最新内容
     */
    public static void start(Context context, String url, String title, boolean noCache) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("no_cache", noCache);
        // Adapters pass the application context, which can only start an activity in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String url = getIntent().getStringExtra("url");
        binding.tvTitle.setText(getIntent().getStringExtra("title"));
        binding.btnBack.setOnClickListener(v -> onBackPressed());

        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(getIntent().getBooleanExtra("no_cache", false)
                ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Links open inside this WebView instead of an outside browser.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.setWebChromeClient(new WebChromeClient());

        AppLogger.d(TAG, "加载页面: " + url);
        if (url != null) {
            binding.webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; the screen closes only when there is no earlier page.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        binding.webView.destroy();
        super.onDestroy();
    }
}
