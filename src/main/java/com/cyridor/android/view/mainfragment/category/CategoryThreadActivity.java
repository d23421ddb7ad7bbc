/*
 * Screen that shows a board's web page in a WebView, with a toolbar titled by the category name
 * from the launching intent. initialize reads the extras, then either shows an error text or sets
 * up the WebView and loads the URL. The progress bar, WebView and error text are toggled so that
 * the loading, page and error states each show their own view. The back key steps back through the
 * WebView's history before leaving the screen.
 */
package com.cyridor.android.view.mainfragment.category;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cyridor.android.databinding.CategoryThreadBinding;
import com.cyridor.android.manager.AppLogger;

public class CategoryThreadActivity extends AppCompatActivity {
    private static final String TAG = "CategoryThreadActivity";
    
    private CategoryThreadBinding binding;
    private String categoryName;
    private int boardId;
    private String boardUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CategoryThreadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        // 初始化
        initialize();
    }
    
    private void initialize() {
        // 获取传递的参数
        categoryName = getIntent().getStringExtra("categoryName");
        // boardId falls back to 0 when the extra is missing; only categoryName and url are
        // required.
        boardId = getIntent().getIntExtra("boardId", 0);
        boardUrl = getIntent().getStringExtra("url");
        
        // Without either required extra the screen stops here with an error, leaving the toolbar
        // untitled and the WebView unconfigured and unloaded.
        if (categoryName == null || boardUrl == null) {
            showError("参数错误，无法加载内容");
            return;
        }
        
        // 设置标题栏
        binding.toolbar.setTitle(categoryName);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        
        // 设置WebView
        setupWebView();
        
        // 开始加载页面
        loadBoardPage();
    }
    
    private void setupWebView() {
        WebSettings settings = binding.webView.getSettings();
        // 基本设置
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        
        // 设置WebViewClient
        binding.webView.setWebViewClient(new WebViewClient() {
            // The WebView stays hidden from the start of loading until the page finishes, so only
            // the progress bar shows in between.
            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面加载完成
                binding.progressBar.setVisibility(View.GONE);
                binding.webView.setVisibility(View.VISIBLE);
            }
            
            // An error reported here hides the WebView and puts the error text in its place.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 加载错误
                showError("加载失败: " + description);
            }
        });
        
        // 设置WebChromeClient来处理进度
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 shows the bar again, so it also reappears for later
                // navigations inside the page.
                if (newProgress == 100) {
                    binding.progressBar.setVisibility(View.GONE);
                } else {
                    binding.progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    
    private void loadBoardPage() {
        // 显示加载中
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.webView.setVisibility(View.GONE);
        binding.errorMessage.setVisibility(View.GONE);
        
        // 加载板块页面
        AppLogger.d(TAG, "正在加载板块页面: " + boardUrl);
        binding.webView.loadUrl(boardUrl);
    }
    
    /**
     * Touches only views, so it works both before the WebView is set up and from the WebView
     * callbacks.
     */
    private void showError(String message) {
        binding.progressBar.setVisibility(View.GONE);
        binding.webView.setVisibility(View.GONE);
        binding.errorMessage.setVisibility(View.VISIBLE);
        binding.errorMessage.setText(message);
        
        AppLogger.e(TAG, "错误: " + message);
    }
    
    /**
     * Back first walks the WebView's own history; the activity's default back handling runs only
     * when there is no earlier page.
     */
    @Override
    public void onBackPressed() {
        // 如果WebView可以返回，则返回上一页
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
