/*
 * Shows a summary of one RegisterWebAccountResponse from the launching Intent and runs an Alipay
 * payment for it. WebAccountInfoViewModel exposes separate observed fields that fill the summary,
 * and the More button forwards the same object to WebAccountInfoDetailActivity. Payment runs
 * through PaymentViewModel: the confirm dialog calls startPayment, and an observed pay parameter
 * starts Alipay's PayTask on a worker thread. The SDK result comes back through mHandler on the
 * main thread into the ViewModel, whose observed state then drives the progress dialog and, on
 * SUCCESS, a delayed return to MainActivity. Back navigation cancels in-progress payments, and
 * onDestroy clears pending messages and resets payment state.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alipay.sdk.app.PayTask;
import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.RegisterWebAccountResponse;
import com.cyridor.android.databinding.ActivityWebAccountInfoDisplayBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.viewmodel.PaymentViewModel;
import com.cyridor.android.viewmodel.WebAccountInfoViewModel;

import java.io.Serializable;
import java.util.Map;

/**
 * 网页账号信息显示页面
 * 专门用于显示注册后的账号信息，包括用户基础信息和支付卡片
 */
public class WebAccountInfoDisplayActivity extends AppCompatActivity {
    
    private static final String TAG = "WebAccountInfoDisplay";
    /**
     * This is the Message.what value set by the pay thread and matched in mHandler; messages with
     * any other what value fall through the switch untouched.
     */
    private static final int SDK_PAY_FLAG = 1;
    
    private ActivityWebAccountInfoDisplayBinding binding;
    private WebAccountInfoViewModel viewModel;
    private PaymentViewModel paymentViewModel;
    /**
     * Created in onCreate as non-cancelable, so back or an outside tap cannot dismiss it
     * mid-payment. It is set to null in onDestroy, which is why showLoading and dismissLoading
     * check for null.
     */
    private ProgressDialog progressDialog;
    
    // 自动返回主页面的Handler和Runnable
    private Handler autoReturnHandler = new Handler();
    /**
     * Assigned only in handlePaymentSuccess; stays null until then, and onBackPressed checks it
     * before removing the pending return.
     */
    private Runnable autoReturnRunnable;
    
    // 支付宝SDK回调Handler
    private Handler mHandler = new Handler() {
        // The Handler was created during activity construction on the main thread, so this runs
        // there and hands the worker thread's SDK result to the ViewModel on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    AppLogger.d(TAG, "支付宝SDK结果: " + result);
                    
                    // A null result map becomes an exception outcome; otherwise the resultStatus
                    // and result strings are handed to the ViewModel without parsing.
                    if (result != null) {
                        String resultStatus = result.get("resultStatus");
                        String resultInfo = result.get("result");
                        paymentViewModel.handleAlipayResult(resultStatus, resultInfo);
                    } else {
                        paymentViewModel.handleAlipayException("无法获取支付结果");
                    }
                    break;
                }
            }
        }
    };
    
    /**
     * Both ViewModels and the progress dialog are created before the observers, because those
     * observers call showLoading and dismissLoading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebAccountInfoDisplayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        // 隐藏ActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        
        // 初始化ViewModel
        viewModel = new ViewModelProvider(this).get(WebAccountInfoViewModel.class);
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        
        // 初始化加载对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        progressDialog.setCancelable(false);
        
        // 从Intent获取传递的数据
        RegisterWebAccountResponse webAccountInfo = (RegisterWebAccountResponse) 
                getIntent().getSerializableExtra("webAccountInfo");
        
        // Without the extra, the screen logs and finishes before any observer or button is wired.
        if (webAccountInfo == null) {
            AppLogger.e(TAG, "未接收到网页账号信息数据");
            finish();
            return;
        }
        
        AppLogger.d(TAG, "接收到网页账号信息: " + webAccountInfo.toString());
        
        // 初始化组件
        initViews();
        setupObservers();
        // Both observer sets are registered before setWebAccountInfo, so the account value set on
        // the next line is what the summary observers render.
        setupPaymentObservers();
        
        // 设置数据
        viewModel.setWebAccountInfo(webAccountInfo);
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
        // 返回按钮
        binding.ivBack.setOnClickListener(v -> finish());
        
        // 支付按钮
        binding.btnPayment.setOnClickListener(v -> startPayment());
        
        // 更多按钮 - 跳转到详细界面
        binding.btnMore.setOnClickListener(v -> {
            // Reads the ViewModel's current value when the button is clicked and puts it under
            // "webAccountInfo", the key WebAccountInfoDetailActivity reads in its onCreate.
            Intent intent = new Intent(this, WebAccountInfoDetailActivity.class);
            intent.putExtra("webAccountInfo", (Serializable) viewModel.getWebAccountInfo().getValue());
            startActivity(intent);
        });
    }
    
    /**
     * 设置数据观察者
     */
    private void setupObservers() {
        // 网站价格固定显示220
        binding.tvWebFee.setText(String.valueOf(220));
        
        // Each summary field has its own observer; the local setTextOrHide hides the field's
        // parent view when the value is null or blank.
        viewModel.getHasWebAccount().observe(this, hasWebAccount -> {
            setTextOrHide(binding.tvHasWebAccount, hasWebAccount, "是否有网站账号");
        });
        
        viewModel.getRegistrationType().observe(this, registrationType -> {
            setTextOrHide(binding.tvRegistrationType, registrationType, "注册类型");
        });
        
        viewModel.getCommission().observe(this, commission -> {
            setTextOrHide(binding.tvServerFee, commission, "手续费");
        });
        
        // 观察支付状态 - VIP用户直接显示"免支付"
        viewModel.getIsPaid().observe(this, isPaid -> {
            // VIP用户直接显示"免支付"
            if (MyApplication.getUserInfoManager().isVip()) {
                // VIP status is read from MyApplication each time isPaid changes, and VIP wins
                // over the paid flag.
                binding.tvPaymentStatus.setText("免支付");
            } else {
                // For non-VIP users, true shows "已支付" (paid) and false shows "未支付" (unpaid).
                String status = isPaid ? "已支付" : "未支付";
                setTextOrHide(binding.tvPaymentStatus, status, "支付状态");
            }
        });
        
        // 观察进度状态
        viewModel.getProgress().observe(this, progress -> {
            // A null or empty progress value shows the fixed text "正在受理" (being processed).
            if (progress != null && !progress.isEmpty()) {
                binding.tvProgress.setText(progress);
            } else {
                // 如果进度为空，显示默认状态
                binding.tvProgress.setText("正在受理");
            }
        });
        
        // 观察支付状态和VIP状态，控制支付按钮卡片显示
        viewModel.getIsPaid().observe(this, isPaid -> {
            // The card shows only when isPaid is exactly false and the user is not VIP; a null
            // isPaid, a true isPaid or a VIP user all hide it.
            if (isPaid != null && !isPaid && !MyApplication.getUserInfoManager().isVip()) {
                // 只有未支付且非VIP用户才显示支付按钮
                binding.cardPayment.setVisibility(View.VISIBLE);
                AppLogger.d(TAG, "显示支付按钮：未支付状态");
            } else {
                // 已支付或VIP用户都隐藏支付按钮
                binding.cardPayment.setVisibility(View.GONE);
                AppLogger.d(TAG, "隐藏支付按钮：已支付状态");
            }
        });
    }
    
    
    /**
     * 设置支付相关观察者
     */
    private void setupPaymentObservers() {
        // 观察支付状态
        paymentViewModel.getPaymentState().observe(this, state -> {
            AppLogger.d(TAG, "支付状态变化: " + state);
            switch (state) {
                case IDLE:
                    dismissLoading();
                    break;
                // These three states do nothing here; the loadingMessage observer shows the dialog
                // with its text, and a later state change dismisses it.
                case LOADING:
                case PAYING:
                case QUERYING:
                    // 由loadingMessage观察者处理显示
                    break;
                case SUCCESS:
                    // The dialog is dismissed before the success handling schedules the return to
                    // MainActivity.
                    dismissLoading();
                    handlePaymentSuccess();
                    break;
                case FAILED:
                case CANCELLED:
                    dismissLoading();
                    break;
                case READY_TO_PAY:
                    dismissLoading();
                    break;
                default:
                    break;
            }
        });
        
        // 观察加载消息
        paymentViewModel.getLoadingMessage().observe(this, message -> {
            // A null or empty message does not hide the dialog; only the state observer dismisses
            // it.
            if (message != null && !message.isEmpty()) {
                showLoading(message);
            }
        });
        
        // 观察错误消息
        paymentViewModel.getErrorMessage().observe(this, error -> {
            if (error != null && !error.isEmpty()) {
                UIUtils.show(error);
            }
        });
        
        // 观察支付参数，启动支付宝SDK
        paymentViewModel.getPayParam().observe(this, payParam -> {
            // Every non-empty pay parameter delivered here starts a new SDK call on its own
            // thread.
            if (payParam != null && !payParam.isEmpty()) {
                startAlipaySDK(payParam);
            }
        });
        
        // 观察支付成功状态
        paymentViewModel.getPaymentSuccess().observe(this, success -> {
            if (success) {
                UIUtils.show("支付成功！");
            }
        });
    }
    
    /**
     * 开始支付流程
     */
    private void startPayment() {
        // 显示确认对话框
        new AlertDialog.Builder(this)
                .setTitle("确认支付")
                .setMessage("确定要进行账号注册费用支付吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    // 使用ViewModel启动支付
                    paymentViewModel.startPayment();
                })
                .setNegativeButton("取消", null)
                .show();
    }
    
    /**
     * 启动支付宝SDK
     */
    private void startAlipaySDK(String payParam) {
        // 通知ViewModel支付SDK已启动
        paymentViewModel.onPaymentSDKStarted();
        
        // The SDK call runs off the main thread. onPaymentSDKStarted is called first on the main
        // thread, and the outcome is posted back through mHandler or runOnUiThread.
        Runnable payRunnable = () -> {
            try {
                // Math.min keeps substring in range: a 30-character parameter logs all 30
                // characters, and a longer one logs only its first 50.
                AppLogger.d(TAG, "准备调用支付宝SDK，参数: " + payParam.substring(0, Math.min(50, payParam.length())) + "...");
                PayTask alipay = new PayTask(WebAccountInfoDisplayActivity.this);
                Map<String, String> result = alipay.payV2(payParam, true);
                AppLogger.d(TAG, "支付宝SDK返回结果: " + result);
                
                // what is set to SDK_PAY_FLAG so that handleMessage picks the case that reads the
                // result map.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                AppLogger.e(TAG, "调用支付宝SDK出错: " + e.getMessage());
                e.printStackTrace();
                // Exceptions skip mHandler and reach the ViewModel through runOnUiThread instead,
                // so the message removal in onDestroy does not cover this path.
                runOnUiThread(() -> {
                    paymentViewModel.handleAlipayException(e.getMessage());
                });
            }
        };
        
        // 启动支付线程
        Thread payThread = new Thread(payRunnable);
        // The thread is not stored, so nothing here can join or interrupt it.
        payThread.start();
    }
    
    /**
     * 处理支付成功
     */
    private void handlePaymentSuccess() {
        // 支付成功，隐藏支付按钮
        binding.cardPayment.setVisibility(View.GONE);
        
        // 显示Toast提示
        Toast.makeText(this, "付款成功 自动返回主页面", Toast.LENGTH_LONG).show();
        
        // 安排2秒后自动返回主页面
        AppLogger.d(TAG, "支付成功，2秒后自动返回主页面");
        
        // 创建自动返回Runnable
        autoReturnRunnable = () -> {
            // Runs 2000 ms after success unless onBackPressed or onDestroy removes it first.
            AppLogger.d(TAG, "自动返回主页面");
            returnToMainPage();
        };
        
        // 延迟2秒执行
        autoReturnHandler.postDelayed(autoReturnRunnable, 2000);
    }
    
    /**
     * 返回主页面
     */
    private void returnToMainPage() {
        Intent intent = new Intent();
        // MainActivity is named by a class-name string rather than a class literal, so the
        // compiler cannot check that this name exists.
        intent.setClassName(this, "com.cyridor.android.view.MainActivity");
        // CLEAR_TOP finishes any activities above an existing MainActivity in its task, so that
        // instance comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // This screen finishes right after starting MainActivity, so back from there does not
        // return here.
        finish(); // 结束当前activity
        AppLogger.d(TAG, "已返回主页面并结束当前Activity");
    }
    
    
    
    /**
     * 显示加载
     */
    private void showLoading(String message) {
        // Updates the message even while the dialog is already showing, so each new loading
        // message replaces the text without showing the dialog again.
        if (progressDialog != null) {
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
    
    /**
     * 隐藏加载
     */
    private void dismissLoading() {
        // Only dismisses when the dialog exists and is showing, so repeated IDLE, FAILED or
        // READY_TO_PAY states are harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    
    /**
     * 设置文本View内容，空数据时隐藏整个LinearLayout
     * @param textView 要设置的TextView
     * @param content 要显示的内容
     * @param fieldName 字段名称，用于日志
     */
    private void setTextOrHide(TextView textView, String content, String fieldName) {
        // trim makes a whitespace-only value count as empty, so it hides the field just like null
        // does.
        if (content == null || content.trim().isEmpty()) {
            // 空数据：隐藏整个LinearLayout
            textView.setVisibility(View.GONE);
            // 找到父LinearLayout并隐藏
            View parent = (View) textView.getParent();
            if (parent != null) {
                parent.setVisibility(View.GONE);
            }
            AppLogger.d(TAG, fieldName + ": 无数据");
        } else {
            // 有数据：显示内容
            textView.setText(content);
            textView.setVisibility(View.VISIBLE);
            // 确保父LinearLayout也显示
            View parent = (View) textView.getParent();
            // A value that arrives later shows the parent again, undoing an earlier hide.
            if (parent != null) {
                parent.setVisibility(View.VISIBLE);
            }
            AppLogger.d(TAG, fieldName + ": " + content);
        }
    }
    
    
    @Override
    public void onBackPressed() {
        // 如果有自动返回任务，取消它
        if (autoReturnHandler != null && autoReturnRunnable != null) {
            // Removing the runnable stops the delayed return so it cannot fire after the user has
            // already left.
            autoReturnHandler.removeCallbacks(autoReturnRunnable);
            AppLogger.d(TAG, "用户手动返回，取消自动返回主页面任务");
        }
        
        // 检查支付状态，如果正在支付中则取消支付
        PaymentViewModel.PaymentState state = paymentViewModel.getPaymentState().getValue();
        // Only the in-progress states cancel the payment; IDLE, READY_TO_PAY, SUCCESS, FAILED and
        // CANCELLED just navigate back.
        if (state == PaymentViewModel.PaymentState.LOADING || 
            state == PaymentViewModel.PaymentState.PAYING ||
            state == PaymentViewModel.PaymentState.QUERYING) {
            // 取消支付
            paymentViewModel.cancelPayment();
        }
        super.onBackPressed();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
        
        // 清理自动返回Handler
        if (autoReturnHandler != null) {
            // Passing null removes every runnable and message on this handler, including a pending
            // auto-return.
            autoReturnHandler.removeCallbacksAndMessages(null);
            AppLogger.d(TAG, "已清理自动返回Handler");
        }
        
        // 清理支付SDK回调Handler
        if (mHandler != null && !isChangingConfigurations()) {
            // This drops any pay result still queued, so it is not handled after the screen is
            // gone. Across a configuration change the surviving ViewModel still takes it.
            mHandler.removeCallbacksAndMessages(null);
        }
        
        // 清理加载对话框
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Set to null so that any later showLoading or dismissLoading call sees null and does
        // nothing.
        progressDialog = null;
        
        // 重置支付状态
        if (paymentViewModel != null && !isChangingConfigurations()) {
            // onDestroy also runs on configuration changes, when the ViewModel itself survives
            // with the payment in progress; only a screen that is left resets it.
            paymentViewModel.resetPaymentState();
        }
    }
    
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up action uses the same path as back, so it also cancels the auto-return
        // and any in-progress payment.
        onBackPressed();
        return true;
    }
}
