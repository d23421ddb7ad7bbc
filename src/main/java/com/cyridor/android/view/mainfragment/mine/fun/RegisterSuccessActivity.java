/*
 * Shows the submitted registration details and fee breakdown taken from the shared registration
 * view model, and drives an Alipay payment through a PaymentViewModel. Tapping pay asks the view
 * model to start payment. When it emits a pay parameter, the activity marks the SDK as started and
 * runs PayTask.payV2 on a background thread, then hands the result map back to the main thread
 * through a Handler so the view model can interpret it. A timestamp saved in SharedPreferences
 * before each SDK call lets onResume detect a return from Alipay within five minutes and query the
 * order status. Reaching SUCCESS shows a toast, then returns to MainActivity after 1.5 seconds and
 * destroys the shared registration view model.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alipay.sdk.app.PayTask;
import com.cyridor.android.MyApplication;
import com.cyridor.android.databinding.ActivityRegisterSuccessBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.view.MainActivity;
import com.cyridor.android.viewmodel.PaymentViewModel;
import com.cyridor.android.viewmodel.RegisterWebAccountViewModel;

import java.util.Map;

/**
 * 注册成功Activity
 */
public class RegisterSuccessActivity extends AppCompatActivity {
    private static final String TAG = "RegisterSuccess";
    /**
     * Identifies the Alipay result message; startAlipaySDK sets msg.what to this value and
     * handleMessage switches on it.
     */
    private static final int SDK_PAY_FLAG = 1;

    private ActivityRegisterSuccessBinding binding;
    private RegisterWebAccountViewModel registerViewModel;
    private PaymentViewModel paymentViewModel;
    private ProgressDialog progressDialog;

    // 注册信息展示
    private String registrationInfo;

    // 支付宝SDK结果处理Handler
    private Handler mHandler = new Handler() {
        // The no-arg Handler binds to the Looper of the thread that creates the activity, which is
        // the main thread, so the view model receives SDK results on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    AppLogger.d(TAG, "支付宝SDK结果: " + resultMap.toString());

                    // 获取支付结果
                    if (resultMap != null) {
                        // These two keys are read from the map that payV2 returns; deciding what
                        // the status code means is left to the view model.
                        String resultStatus = resultMap.get("resultStatus");
                        String result = resultMap.get("result");

                        // 通知ViewModel处理结果
                        paymentViewModel.handleAlipayResult(resultStatus, result);
                    } else {
                        paymentViewModel.handleAlipayException("无法获取支付结果");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterSuccessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // This is a process-wide instance shared with the earlier registration screens rather than
        // a lifecycle-scoped one, so the entered data survives across activities until
        // destroyInstance is called in navigateToMainActivity.
        registerViewModel = RegisterWebAccountViewModel.getInstance();
        // 初始化ViewModel
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);

        // 初始化ProgressDialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        // Non-cancelable, so the dialog closes only through dismissLoading or onDestroy.
        progressDialog.setCancelable(false);

        // displayRegistrationInfo needs registerViewModel, which is assigned above, and the
        // observers are attached last, once the dialog and views exist.
        setupToolbar();
        displayRegistrationInfo();
        setupButtons();
        observePaymentState();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("提交成功");
        }
    }

    /**
     * 展示注册信息和费用详情
     */
    private void displayRegistrationInfo() {
        // 获取注册请求信息
        registrationInfo = registerViewModel.getRegistrationRequest();
        //显示注册信息
        binding.tvRegistrationInfo.setText(registrationInfo);
        // 获取其他信息
        Integer registrationFee = registerViewModel.getRegistrationFee().getValue();
        Integer serviceFee = registerViewModel.getServiceFee().getValue();
        // The total comes from getTotalFee rather than from the two values shown. A null fee is
        // shown as ¥0 but is not re-added here; for example, a null registration fee and a service
        // fee of 30 show ¥0 and ¥30, while the total shows whatever getTotalFee returns.
        int total = registerViewModel.getTotalFee();

        // 显示费用
        binding.tvRegistrationFee.setText("¥" + (registrationFee != null ? registrationFee : 0));
        binding.tvServiceFee.setText("¥" + (serviceFee != null ? serviceFee : 0));
        binding.tvTotalFee.setText("¥" + total);

        AppLogger.d(TAG, "显示注册信息和费用详情");
    }

    private void setupButtons() {
        // 支付按钮
        if (MyApplication.getUserInfoManager().isVip()){
            // VIP users never see the pay button, and its listener only shows a toast, so payment
            // is never started for them.
            binding.btnPay.setVisibility(View.GONE);
            binding.btnPay.setOnClickListener(v -> {
                AppLogger.d(TAG, "点击支付按钮");
                UIUtils.show("VIP不需要支付,返回首页中");
            });
        }else {
            binding.btnPay.setOnClickListener(v -> {
                AppLogger.d(TAG, "点击支付按钮");
                // 开始支付流程
                paymentViewModel.startPayment();
            });
        }


        // 返回首页按钮
        binding.btnBackToHome.setOnClickListener(v -> {
            AppLogger.d(TAG, "点击返回首页按钮");
            navigateToMainActivity();
        });

    }

    /**
     * 观察支付状态变化
     */
    private void observePaymentState() {
        // 观察支付状态
        paymentViewModel.getPaymentState().observe(this, state -> {
            AppLogger.d(TAG, "支付状态变化: " + state);

            // No default branch, so states that are not listed, such as PAYING and QUERYING, leave
            // the dialog as it is.
            switch (state) {
                case IDLE:
                    dismissLoading();
                    break;
                case READY_TO_PAY:
                    dismissLoading();
                    break;
                case LOADING:
                    // 加载提示由getLoadingMessage驱动
                    break;
                case FAILED:
                    dismissLoading();
                    break;
                case CANCELLED:
                    dismissLoading();
                    break;
                case SUCCESS:
                    dismissLoading();
                    handlePaymentSuccess();
                    break;
            }
        });

        // 观察加载状态
        paymentViewModel.getLoadingMessage().observe(this, message -> {
            // Null or empty messages do not hide the dialog; only the state observer above
            // dismisses it.
            if (message != null && !message.isEmpty()) {
                showLoading(message);
            }
        });

        // 观察错误消息
        paymentViewModel.getErrorMessage().observe(this, errorMsg -> {
            UIUtils.show(errorMsg);
        });

        // 观察支付参数（获取到支付参数后，启动SDK）
        paymentViewModel.getPayParam().observe(this, payParam -> {
            // Every non-empty payParam that is emitted starts the SDK. This includes the latest
            // value, which LiveData delivers again when the observer becomes active, until
            // onPaymentSDKStarted clears it.
            if (payParam != null && !payParam.isEmpty()) {
                // 调用支付宝SDK
                startAlipaySDK(payParam);
            }
        });

        // 观察支付成功状态
        paymentViewModel.getPaymentSuccess().observe(this, success -> {
            // Only shows a toast; navigation back to the main screen is driven by the SUCCESS
            // state in the first observer.
            if (success) {
                UIUtils.show("支付成功！");
            }
        });
    }

    /**
     * 调用支付宝SDK
     */
    private void startAlipaySDK(String payParam) {
        // 通知ViewModel支付SDK已启动
        paymentViewModel.onPaymentSDKStarted();

        // payV2 blocks until the user leaves the Alipay flow, so it runs on a separate thread and
        // never on the main thread.
        Runnable payRunnable = () -> {
            try {
                // Only the first 50 characters are logged, and Math.min keeps substring in range
                // for shorter values; a 30-character parameter is logged whole.
                AppLogger.d(TAG, "准备调用支付宝SDK，参数: " + payParam.substring(0, Math.min(50, payParam.length())) + "...");

                // 保存支付时间（用于判断是否从支付宝返回）
                savePayTime();

                // 调用支付宝SDK
                PayTask alipay = new PayTask(RegisterSuccessActivity.this);
                // The second argument asks the SDK to show its own loading UI while it starts.
                Map<String, String> result = alipay.payV2(payParam, true);

                AppLogger.d(TAG, "支付宝SDK返回结果: " + result);

                // 返回结果
                Message msg = new Message();
                // The result is posted to mHandler rather than passed to the view model directly,
                // because this code runs on the background thread.
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);

            } catch (Exception e) {
                AppLogger.e(TAG, "调用支付宝SDK出错: " + e.getMessage());
                e.printStackTrace();

                // The exception path also switches back to the UI thread before calling the view
                // model, matching the Handler path for normal results.
                runOnUiThread(() -> {
                    paymentViewModel.handleAlipayException(e.getMessage());
                });
            }
        };

        // 在子线程中执行耗时操作
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 处理支付成功
     */
    private void handlePaymentSuccess() {
        // 1.5秒后自动返回主页
        UIUtils.show("注册费用支付成功，自动返回主页");
        // This Handler is separate from mHandler, so removeCallbacksAndMessages in onDestroy does
        // not remove the delayed navigation.
        new Handler().postDelayed(() -> {
            navigateToMainActivity();
        }, 1500);
    }

    // ==================== UI辅助方法 ====================

    private void showLoading(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
            // Only the message is updated while the dialog is already showing, so a new message
            // never opens a second dialog.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // ==================== 支付时间管理 ====================

    private void savePayTime() {
        // The save, read and clear methods all use the same "pay_info" file and "last_pay_time"
        // key.
        SharedPreferences prefs = getSharedPreferences("pay_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_pay_time", System.currentTimeMillis());
        editor.apply();
    }

    private long getLastPayTime() {
        SharedPreferences prefs = getSharedPreferences("pay_info", Context.MODE_PRIVATE);
        // A default of 0 means no payment time is recorded, and isReturningFromAlipay treats that
        // as no pending payment.
        return prefs.getLong("last_pay_time", 0);
    }

    private void clearPayTime() {
        SharedPreferences prefs = getSharedPreferences("pay_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("last_pay_time");
        editor.apply();
    }

    private boolean isReturningFromAlipay() {
        // The window is 5 * 60 * 1000 = 300000 ms. If the time was saved at t, a resume at t +
        // 120000 returns true and clears the key, so the next resume does not query again. A
        // resume at t + 400000 returns false and leaves the key in place.
        long currentTime = System.currentTimeMillis();
        long lastPayTime = getLastPayTime();

        // 如果距离上次支付时间在5分钟内，认为是从支付宝返回
        if (lastPayTime > 0 && (currentTime - lastPayTime) < 5 * 60 * 1000) {
            clearPayTime();
            return true;
        }
        return false;
    }

    /**
     * 页面恢复时检查状态
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 检查是否从支付宝返回
        if (isReturningFromAlipay()) {
            AppLogger.d(TAG, "检测到从支付宝返回，查询订单状态");
            // Runs only once per saved payment time, because isReturningFromAlipay clears the key
            // when it returns true.
            paymentViewModel.queryOrderStatus(false);
        }
    }

    // ==================== 页面跳转 ====================

    /**
     * 跳转到主Activity
     */
    private void navigateToMainActivity() {
        // 重置支付状态
        paymentViewModel.resetPaymentState();
        // Payment state is reset first. The shared registration state is then discarded, so the
        // next registration flow calls getInstance and starts from fresh data.
        RegisterWebAccountViewModel.destroyInstance();

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity in the task, and finish()
        // closes this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateToMainActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // 如果正在支付过程中，先取消支付再返回
        PaymentViewModel.PaymentState currentState = paymentViewModel.getPaymentState().getValue();
        // Payment is cancelled only for the in-progress states, and back navigation always
        // continues. Unlike navigateToMainActivity, this path does not destroy the shared
        // registration view model.
        if (currentState == PaymentViewModel.PaymentState.LOADING ||
                currentState == PaymentViewModel.PaymentState.PAYING ||
                currentState == PaymentViewModel.PaymentState.QUERYING) {
            paymentViewModel.cancelPayment();
        }
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        // registerViewModel still points to the object captured in onCreate, even if
        // navigateToMainActivity has already destroyed the shared instance.
        registerViewModel.setRegisterSuccess(false);
        // 清理资源
        if (mHandler != null) {
            // A null token removes every message and callback already queued on mHandler, so an
            // SDK result waiting in the queue is not handled after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        binding = null;
        super.onDestroy();
    }
}
