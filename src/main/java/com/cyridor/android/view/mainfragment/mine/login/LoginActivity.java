/*
 * Phone-number and verification-code login screen backed by UserViewModel. The get-code button
 * asks the view model to send a code and starts a 60-second countdown on a background thread; the
 * login button submits phone and code. LiveData observers store the returned token, record the
 * account in LoginHistoryManager when user info arrives, and finish with RESULT_OK and a token
 * extra after 300 ms. Error messages show as toasts.
 */
package com.cyridor.android.view.mainfragment.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cyridor.android.databinding.ActivityLoginBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.LoginHistoryManager;
import com.cyridor.android.view.web.WebViewActivity;
import com.cyridor.android.viewmodel.UserViewModel;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";
    private ActivityLoginBinding binding;
    private UserViewModel userViewModel;
    private String currentToken;
    /**
     * Loop condition of the countdown thread; cleared by onDestroy to stop it early.
     */
    private boolean isCountdownRunning = false;
    /**
     * Main-looper handler the countdown thread posts button updates to; onDestroy removes its
     * pending posts.
     */
    private  android.os.Handler mainHandler = new  android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Keeps the success toast to one even if user info is emitted more than once before finish.
     */
    private boolean hasShownLoginSuccessToast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        setupObservers();

        binding.btnLogin.setOnClickListener(v -> login());
        binding.topBar.back.setOnClickListener(v -> finish());

        // 用户协议点击事件 - 使用内置WebView打开
        binding.tvUserAgreement.setOnClickListener(v -> {
            openUrlInBrowser("https://www.appmaker.example/useragreement", "用户协议");
        });

        // 隐私政策点击事件 - 使用内置WebView打开
        binding.tvPrivacyPolicy.setOnClickListener(v -> {
            openUrlInBrowser("https://www.appmaker.example/privacy", "隐私政策");
        });

        binding.btnGetCode.setOnClickListener(v -> {
            // Both buttons require the agreement checkbox before doing anything.
            if (!binding.cbAgreement.isChecked()) {
                Toast.makeText(this, "请先阅读并同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                return;
            }

            String phone = binding.etPhone.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }

            // 禁用按钮，开始倒计时
            binding.btnGetCode.setEnabled(false);
            binding.btnGetCode.setText("发送中...");

            // 发送验证码
            userViewModel.sendVerifyCode(phone);

            // 开始倒计时
            startCountdown(60);
        });
    }

    private void setupObservers() {
        // 首先监听Token，确保Token在整个流程中可用
        userViewModel.getToken().observe(this, token -> {
            if (token != null && !token.isEmpty()) {
                currentToken = token;
                AppLogger.d(TAG, "获取到token并保存");
            }
        });

        userViewModel.getUserInfo().observe(this, userInfo -> {
            if (userInfo != null) {
                // 存入登录历史
                LoginHistoryManager.getInstance(this)
                        .addOrUpdateLoginUser(currentToken, userInfo);

                // 登录成功，延迟300ms再返回
                new android.os.Handler().postDelayed(() -> {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("token", currentToken);
                    AppLogger.d(TAG, "返回登录结果，token: " + (currentToken != null ? "已获取" : "null"));
                    setResult(RESULT_OK, resultIntent);

                    if(!hasShownLoginSuccessToast){
                        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                        hasShownLoginSuccessToast = true;
                    }
                    finish();
                }, 300);
            }
        });

        userViewModel.getErrorMessage().observe(this, msg -> {
            if (msg != null && !msg.isEmpty()) {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void login() {
        if (!binding.cbAgreement.isChecked()) {
            Toast.makeText(this, "请先阅读并同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = binding.etPhone.getText().toString().trim();
        String code = binding.etCode.getText().toString().trim();

        if (phone.isEmpty() || code.isEmpty()) {
            Toast.makeText(this, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        userViewModel.login(phone, code);
    }

    private void startCountdown(int seconds) {
        isCountdownRunning = true;
        new Thread(() -> {
            for (int i = seconds; i >= 0 && isCountdownRunning; i--) {
                // Effectively final copy for the lambda; with seconds = 60 the loop posts 61
                // updates, showing 60 down to 1 and then restoring the label and enabling the
                // button at 0, about 61 seconds in all.
                int currentSecond = i;
                mainHandler.post(() -> {
                    // binding is null after onDestroy, so late posts skip the UI.
                    if (binding != null) {
                        if (currentSecond > 0) {
                            binding.btnGetCode.setText(currentSecond + "秒");
                        } else {
                            binding.btnGetCode.setText("获取验证码");
                            binding.btnGetCode.setEnabled(true);
                        }
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt ends the countdown early without re-enabling the button.
                    break;
                }
            }
            isCountdownRunning = false;
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCountdownRunning = false;
        mainHandler.removeCallbacksAndMessages(null);
        // Posts the thread makes after this see a null binding and skip the UI.
        binding = null;
    }

    /**
     * 在内置浏览器中打开URL
     * @param url 要打开的URL
     * @param title 页面标题
     */
    private void openUrlInBrowser(String url, String title) {
        try {
            // 使用内置WebView打开
            WebViewActivity.start(this, url, title, true);
        } catch (Exception e) {
            AppLogger.e(TAG, "打开内置浏览器失败: " + e.getMessage());
            Toast.makeText(this, "无法打开内置浏览器", Toast.LENGTH_SHORT).show();
        }
    }

}
