/*
 * Runs the VIP membership store screen: it shows store texts and price from the app-info service,
 * and switches between a purchase card and a VIP status card based on the user's login state and
 * VIP expiry. A purchase goes through several steps. The buy button checks the agreement box and
 * login, the backend supplies Alipay parameters, the Alipay SDK runs on a worker thread, and its
 * result reaches the main thread through mHandler. A backend order-status query then confirms the
 * payment. Network failures retry with growing delays, and pending orders are polled every 10
 * seconds on retryHandler. userCanceledPayment stops all further queries. A "last_pay_time"
 * preference, written just before the SDK call, lets onResume detect a return from Alipay within
 * five minutes and query again.
 */
package com.cyridor.android.view.store;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alipay.sdk.app.PayTask;
import com.cyridor.android.R;
import com.cyridor.android.api.ApiClient;
import com.cyridor.android.api.AppInfoClient;
import com.cyridor.android.api.TokenManager;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.databinding.ActivityVipStoreBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.model.AppInfoResponse;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.view.mainfragment.mine.login.LoginActivity;
import com.cyridor.android.viewmodel.UserViewModel;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * VIP会员商店页面
 * 用于展示会员价格和支付宝支付功能
 */
public class VipStoreActivity extends AppCompatActivity {

    /**
     * Log tag shared by every AppLogger call in this activity.
     */
    private static final String TAG = "VipStoreActivity";
    /**
     * The Message.what value that the payment worker thread in startAlipay sends and that mHandler
     * matches; any other what value is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int REQUEST_CODE_ALIPAY = 1001; // 支付宝支付请求码
    /**
     * Used only with the buy button's startActivityForResult and matched in onActivityResult; the
     * login redirect in startAlipayProcess uses plain startActivity, so it never comes back
     * through onActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN = 1002; // 登录请求码

    /**
     * Created in onCreate before anything else; every view access in this class goes through it,
     * so no method here may run before onCreate.
     */
    private ActivityVipStoreBinding binding;
    private UserViewModel userViewModel;
    /**
     * The single non-cancelable dialog shared by showLoading and dismissLoading; onDestroy sets it
     * to null so their null checks skip it in late network callbacks.
     */
    private ProgressDialog progressDialog;

    // 支付状态容器视图
    private FrameLayout paymentStatusContainer;
    /**
     * The text, icon and progress bar of the payment status overlay, cached from the binding once
     * in onCreate and rewritten by showPaymentStatus.
     */
    private TextView paymentStatusText;
    private ImageView paymentStatusIcon;
    private ProgressBar paymentStatusProgress;

    // 添加重试计数器和最大重试次数
    private int currentRetryCount = 0;
    /**
     * Caps network-failure retries in queryOrderStatus: with delays of 1, 2 and 3 seconds there
     * are at most three retries after the first failure.
     */
    private static final int MAX_RETRY_COUNT = 3;

    // 添加Handler用于延迟重试
    private Handler retryHandler = new Handler();

    // 会员相关信息
    private boolean isVip = false;
    /**
     * Set only when checkVipStatus finds an unexpired date and not cleared on other paths;
     * showVipStatusUI prefers it over reparsing UserInfo.
     */
    private Date vipExpireDate = null;

    // 添加用户取消支付的标志
    private boolean userCanceledPayment = false;

    // 登录页返回标志
    private boolean isReturningFromLogin = false;

    // 支付宝支付结果处理Handler
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the thread that built the activity, the main thread, so the view updates below
        // do not need runOnUiThread.
        @Override
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG messages from startAlipay are handled; anything else falls to the
            // empty default.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    AppLogger.d(TAG, "支付结果: " + payResult.toString());

                    if (payResult != null) {
                        // The SDK result map is keyed by strings; its "resultStatus" value picks
                        // one of the branches below.
                        String resultStatus = payResult.get("resultStatus");
                        // Each branch updates the overlay and, apart from success, shows a toast.
                        // Only the cancel branch sets userCanceledPayment, and while that flag is
                        // true every later order query returns early.
                        switch (resultStatus) {
                            case "9000":
                                // 支付成功
                                showPaymentStatus(true, "支付成功", false);
                                AppLogger.d(TAG, "支付宝回调显示支付成功");
                                
                                // 支付成功后立即查询后端确认
                                queryOrderStatus();
                                break;
                            case "8000":
                                // 支付处理中，需要确认订单状态
                                showPaymentStatus(true, "支付处理中，请稍候...", true);
                                UIUtils.show("支付处理中");
                                // 延迟3秒后再次检查订单状态
                                retryHandler.postDelayed(() -> queryOrderStatus(), 3000);
                                break;
                            case "6001":
                                // 用户取消支付
                                showPaymentStatus(false, "支付已取消", false);
                                UIUtils.show("支付已取消");
                                // Only the continue-payment button sets this back to false, so a
                                // cancel here also blocks the onResume query for later attempts.
                                userCanceledPayment = true; // 标记用户已取消支付
                                break;
                            case "6002":
                                // 网络连接出错
                                showPaymentStatus(false, "网络连接出错", false);
                                UIUtils.show("网络连接出错");
                                break;
                            default:
                                // 其他错误
                                showPaymentStatus(false, "支付失败：" + resultStatus, false);
                                UIUtils.show("支付失败：" + resultStatus);
                                break;
                        }
                    } else {
                        // Reached when no result map arrived; also a final failure, so a retry
                        // button appears.
                        showPaymentStatus(false, "无法获取支付结果", false);
                        UIUtils.show("无法获取支付结果");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated first because every following step reads views from the binding.
        binding = ActivityVipStoreBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 初始化ViewModel
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);

        // 初始化进度对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        // Not cancelable, so the user cannot dismiss it while a request is in flight; only
        // dismissLoading or onDestroy close it.
        progressDialog.setCancelable(false);

        // 初始化支付状态容器
        paymentStatusContainer = binding.paymentStatusContainer;
        paymentStatusText = binding.paymentStatusText;
        paymentStatusIcon = binding.paymentStatusIcon;
        paymentStatusProgress = binding.paymentStatusProgress;


        // 设置状态栏透明
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Lets content draw under the transparent status bar and asks for dark status-bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setSupportActionBar(binding.toolbar);
        // The action bar exists once setSupportActionBar has been called with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow behaves the same as the system back action.
        binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // 设置购买按钮点击事件
        binding.buyBtn.setOnClickListener(v -> {
            // The agreement check runs before the login check, so a user who is not logged in and
            // has not ticked the box only sees the agreement toast.
            if (binding.checkboxAgreement.isChecked()) {
                if (userViewModel.isLoggedIn()) {
                    startAlipayProcess();
                } else {
                    UIUtils.show("请先登录后再购买会员");
                    // Opened for a result so onActivityResult can mark the return from login.
                    startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN);
                }
            } else {
                UIUtils.show("请先阅读并同意《会员服务协议》");
            }
        });

        // 设置协议链接点击事件
        binding.textAgreement.setOnClickListener(v -> {
            // The agreement link only shows a toast; no agreement page is opened here.
            Toast.makeText(this, "查看会员服务协议", Toast.LENGTH_SHORT).show();
        });

        // 监听登录状态
        observeLoginState();

        // 获取VIP商店信息
        fetchAppInfo();
    }

    /**
     * 观察登录状态
     */
    private void observeLoginState() {
        // LiveData calls this when the activity becomes active with the current value and again on
        // each change, so VIP status and layout are rebuilt on each login-state emission.
        userViewModel.getLoginState().observe(this, isLoggedIn -> {
            AppLogger.d(TAG, "登录状态变化: " + (isLoggedIn ? "已登录" : "未登录"));
            if (isLoggedIn) {
                // 同步最新的token到TokenManager
                String token = userViewModel.getToken().getValue();
                if (token != null && !token.isEmpty()) {
                    // The token itself is never logged, only a mask.
                    AppLogger.d(TAG, "同步token到TokenManager: " + (token != null ? "***" : "null"));
                    TokenManager.saveToken(token);
                }

                // 登录成功后重置标志
                if(isReturningFromLogin) {
                    isReturningFromLogin = false;
                }
            }
            // 更新UI
            checkVipStatus();
            setupUI();
        });
    }

    /**
     * 检查VIP状态
     */
    private void checkVipStatus() {
        // Any unexpected exception while reading user info falls back to non-VIP rather than
        // crashing the observer.
        try {
            if (!userViewModel.isLoggedIn()) {
                isVip = false;
                AppLogger.d(TAG, "用户未登录，不是VIP会员");
                return;
            }

            // 从 UserInfo 中获取 VIP 信息
            UserInfo userInfo = userViewModel.getUserInfo().getValue();
            if (userInfo != null) {
                // 获取VIP等级和过期时间
                int vipLevel = userInfo.getVipLevel();
                String vipExpiredAt = userInfo.getVipExpiredAt();

                // 根据 vipLevel 判断是否是VIP
                if (vipLevel > 0 && vipExpiredAt != null && !vipExpiredAt.isEmpty()) {
                    // A null result means the string could not be parsed, which is also treated as
                    // non-VIP.
                    Date expireDate = parseIsoDate(vipExpiredAt);
                    if (expireDate != null) {
                        // 检查是否在有效期内
                        if (expireDate.after(new Date())) {
                            isVip = true;
                            vipExpireDate = expireDate;
                            AppLogger.d(TAG, "用户是VIP会员，过期时间: " + expireDate);
                        } else {
                            isVip = false;
                            AppLogger.d(TAG, "用户VIP已过期，过期时间: " + expireDate);
                        }
                    } else {
                        isVip = false;
                        AppLogger.e(TAG, "无法解析VIP过期时间: " + vipExpiredAt);
                    }
                } else {
                    isVip = false;
                    AppLogger.d(TAG, "用户不是VIP会员");
                }
            } else {
                isVip = false;
                AppLogger.d(TAG, "未获取到用户信息");
            }
        } catch (Exception e) {
            isVip = false;
            AppLogger.e(TAG, "检查VIP状态出错: " + e.getMessage());
        }
    }

    /**
     * 解析ISO格式日期
     */
    private Date parseIsoDate(String isoDate) {
        try {
            // Null or empty input returns null without logging; any parse failure is logged and
            // also returns null, so callers only ever check for null.
            if (isoDate == null || isoDate.isEmpty()) return null;

            // ZonedDateTime needs a zone or offset in the text, such as a trailing "Z" or
            // "+08:00"; a date-time without one cannot form a ZonedDateTime, falls into the catch
            // and yields null.
            ZonedDateTime zonedDateTime = ZonedDateTime.parse(isoDate, DateTimeFormatter.ISO_DATE_TIME);
            // Converted through the instant, so the absolute moment is kept whatever offset the
            // string used.
            return Date.from(zonedDateTime.toInstant());
        } catch (Exception e) {
            AppLogger.e(TAG, "解析日期出错: " + e.getMessage());
            return null;
        }
    }

    /**
     * 设置UI显示
     * 根据VIP状态显示不同界面
     */
    private void setupUI() {
        // 首先检查并清理VIP状态视图
        ViewGroup parent = (ViewGroup) binding.vipCard.getParent();
        // Removing any earlier status view keeps repeated login-state emissions from stacking
        // several status cards.
        View existingStatusContainer = parent.findViewById(R.id.vip_status_container);
        if (existingStatusContainer != null) {
            AppLogger.d(TAG, "setupUI: 移除已存在的VIP状态视图");
            parent.removeView(existingStatusContainer);
        }
        
        // isVip was just refreshed by checkVipStatus in the observer.
        if (isVip) {
            // 用户是VIP会员，显示VIP状态
            showVipStatusUI();
        } else {
            // 用户不是VIP会员，显示购买UI
            showPurchaseUI();
        }

        // 添加美化效果
        beautifyUI();
    }

    /**
     * 显示VIP状态UI
     */
    private void showVipStatusUI() {
        // 隐藏购买相关视图
        binding.vipCard.setVisibility(View.GONE);
        // The agreement checkbox and its text are hidden with the card.
        binding.checkboxAgreement.setVisibility(View.GONE);
        binding.textAgreement.setVisibility(View.GONE);

        // 创建或更新VIP状态容器
        ViewGroup root = (ViewGroup) binding.vipCard.getParent();
        
        // 清理可能存在的旧视图，确保不会重复显示
        View oldStatusContainer = root.findViewById(R.id.vip_status_container);
        // Removed again here because the renew failure paths call this method directly, without
        // going through setupUI.
        if (oldStatusContainer != null) {
            AppLogger.d(TAG, "移除已存在的VIP状态视图");
            root.removeView(oldStatusContainer);
        }
        
        // 总是重新创建VIP状态视图，确保数据正确
        View vipStatusView = getLayoutInflater().inflate(R.layout.vip_status_view, root, false);
        // The fixed id is how setupUI, this method and the renew handler find and remove the view
        // later.
        vipStatusView.setId(R.id.vip_status_container);
        // Inserted at vipCard's index, so it takes the card's place in the layout order; if
        // vipCard is child 2, the status view becomes child 2 and vipCard moves to 3.
        root.addView(vipStatusView, root.indexOfChild(binding.vipCard));

        // 获取视图控件
        TextView statusTitle = vipStatusView.findViewById(R.id.vip_status_title);
        TextView expireTime = vipStatusView.findViewById(R.id.vip_expire_time);
        TextView benefits = vipStatusView.findViewById(R.id.vip_benefits);
        Button btnPrivilege = vipStatusView.findViewById(R.id.btn_vip_privilege);
        Button btnRenew = vipStatusView.findViewById(R.id.btn_vip_renew);

        // 设置VIP状态信息
        statusTitle.setText("尊贵VIP会员");

        // 格式化日期显示
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        // Fallback order: the cached expiry date, then a fresh parse of the UserInfo string, then
        // the raw string if it cannot be parsed, then a not-available text.
        if (vipExpireDate != null) {
            String formattedDate = sdf.format(vipExpireDate);
            expireTime.setText("有效期至：" + formattedDate);
        } else {
            // 尝试获取VIP过期时间
            UserInfo userInfo = userViewModel.getUserInfo().getValue();
            if (userInfo != null && userInfo.getVipExpiredAt() != null) {
                Date date = parseIsoDate(userInfo.getVipExpiredAt());
                if (date != null) {
                    expireTime.setText("有效期至：" + sdf.format(date));
                } else {
                    expireTime.setText("有效期至：" + userInfo.getVipExpiredAt());
                }
            } else {
                expireTime.setText("有效期信息不可用");
            }
        }

        // 设置会员特权信息
        UserInfo userInfo = userViewModel.getUserInfo().getValue();
        if (userInfo != null) {
            int vipLevel = userInfo.getVipLevel();
            // The level number is shown only when it is positive; otherwise the generic benefits
            // text is used.
            if (vipLevel > 0) {
                benefits.setText("VIP " + vipLevel + " · 尊享全部特权服务");
            } else {
                benefits.setText("尊享全部特权服务");
            }
        } else {
            benefits.setText("尊享全部特权服务");
        }

        // 设置按钮点击事件
        btnPrivilege.setOnClickListener(v -> {
            UIUtils.show("查看VIP特权");
        });

        // Renewing swaps the status card for the purchase card after a fresh app-info fetch; on
        // any failure showVipStatusUI is called again and re-inflates the status card.
        btnRenew.setOnClickListener(v -> {
            UIUtils.show("正在准备VIP续费...");
            
            // 清除现有VIP状态视图
            ViewGroup viewGroup = (ViewGroup) binding.vipCard.getParent();
            View existingStatusView = viewGroup.findViewById(R.id.vip_status_container);
            if (existingStatusView != null) {
                viewGroup.removeView(existingStatusView);
            }
            
            // 显示加载状态
            showLoading("正在获取续费信息...");
            
            // 重新获取最新的会员商店信息
            AppInfoClient.getInstance().getAppInfoService().getAppInfo()
                .enqueue(new Callback<AppInfoResponse>() {
                    @Override
                    public void onResponse(Call<AppInfoResponse> call, Response<AppInfoResponse> response) {
                        // Dismissed first on every response path so no branch leaves the dialog
                        // up.
                        dismissLoading();
                        
                        if (response.isSuccessful() && response.body() != null) {
                            AppInfoResponse appInfo = response.body();
                            // Success needs both an HTTP success and a body code of 200.
                            if (appInfo.getCode() == 200) {
                                // 成功获取信息，更新UI为购买界面，但只是临时状态
                                binding.vipCard.setVisibility(View.VISIBLE);
                                binding.checkboxAgreement.setVisibility(View.VISIBLE);
                                binding.textAgreement.setVisibility(View.VISIBLE);
                                // Only the label changes; the buy button keeps the listener from
                                // onCreate and still goes through startAlipayProcess. isVip stays
                                // true, so the next login-state emission restores the status card.
                                binding.buyBtn.setText("立即续费");
                                
                                // 更新会员信息
                                updateVipInfo(appInfo);
                                
                                // 滚动到购买区域
                                binding.getRoot().post(() -> {
                                    // 找到父级可滚动视图
                                    if (binding.vipCard.getParent() instanceof ViewGroup) {
                                        ViewGroup scrollParent = (ViewGroup) binding.vipCard.getParent();
                                        // Climbs the ancestors until it meets a ScrollView; if
                                        // none is found nothing scrolls.
                                        while (scrollParent != null && !(scrollParent instanceof ScrollView)) {
                                            scrollParent = (ViewGroup) scrollParent.getParent();
                                        }
                                        
                                        if (scrollParent instanceof ScrollView) {
                                            ((ScrollView) scrollParent).smoothScrollTo(0, binding.vipCard.getTop());
                                        }
                                    }
                                });
                            } else {
                                UIUtils.show("获取会员信息失败");
                                // 如果获取失败，恢复VIP状态视图
                                showVipStatusUI();
                            }
                        } else {
                            UIUtils.show("获取会员信息失败");
                            // 如果请求失败，恢复VIP状态视图
                            showVipStatusUI();
                        }
                    }
                    
                    @Override
                    public void onFailure(Call<AppInfoResponse> call, Throwable t) {
                        dismissLoading();
                        AppLogger.e(TAG, "获取应用信息失败: " + t.getMessage());
                        UIUtils.show("网络请求失败，请检查网络连接");
                        // 如果请求失败，恢复VIP状态视图
                        showVipStatusUI();
                    }
                });
        });

        // 添加进入动画
        vipStatusView.setAlpha(0f);
        // The new status view starts fully transparent and fades in over 500 ms.
        vipStatusView.animate().alpha(1f).setDuration(500).start();
    }

    /**
     * 显示购买UI
     */
    private void showPurchaseUI() {
        // 显示购买相关视图
        binding.vipCard.setVisibility(View.VISIBLE);
        // Restores everything showVipStatusUI hid.
        binding.checkboxAgreement.setVisibility(View.VISIBLE);
        binding.textAgreement.setVisibility(View.VISIBLE);
        // Resets the label that the renew flow may have changed to the renewal text.
        binding.buyBtn.setText("立即开通会员");
    }

    /**
     * 美化UI
     */
    private void beautifyUI() {
        // VIP卡片阴影和圆角
        binding.vipCard.setCardElevation(16f);
        // Elevation and corner radius are given in pixels, so their visual size depends on screen
        // density.
        binding.vipCard.setRadius(20f);

        // 增加卡片外边距
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.vipCard.getLayoutParams();
        // The 32 values are raw pixels, not dp.
        params.leftMargin = 32;
        params.rightMargin = 32;
        // Setting the params again is what makes the changed margins take effect in the next
        // layout.
        binding.vipCard.setLayoutParams(params);

        // 为标题添加阴影效果
        binding.getRoot().post(() -> {
            // Posted to run after the current layout pass; it runs on every setupUI call, and
            // setTextSize with a bare number uses sp, so the subject is set to 22 sp each time.
            binding.appVipSubject.setShadowLayer(3, 0, 1, Color.parseColor("#33000000"));
            binding.appVipSubject.setTextSize(22); // 略微增大字号
        });
    }

    /**
     * 获取应用信息（包括价格和会员标题）
     */
    private void fetchAppInfo() {
        // 显示加载状态
        showLoading("正在加载会员信息...");

        // 调用API获取应用信息
        AppInfoClient.getInstance().getAppInfoService().getAppInfo()
                .enqueue(new Callback<AppInfoResponse>() {
                    @Override
                    public void onResponse(Call<AppInfoResponse> call, Response<AppInfoResponse> response) {
                        // Both callbacks dismiss the dialog first.
                        dismissLoading();

                        if (response.isSuccessful() && response.body() != null) {
                            AppInfoResponse appInfo = response.body();
                            // Only a body code of 200 updates the card; on any failure the texts
                            // from the layout stay as they are.
                            if (appInfo.getCode() == 200) {
                                // 更新UI
                                updateVipInfo(appInfo);
                            } else {
                                UIUtils.show("获取会员信息失败");
                            }
                        } else {
                            UIUtils.show("获取会员信息失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<AppInfoResponse> call, Throwable t) {
                        dismissLoading();
                        AppLogger.e(TAG, "获取应用信息失败: " + t.getMessage());
                        UIUtils.show("网络请求失败，请检查网络连接");
                    }
                });
    }

    /**
     * 更新会员信息到UI
     */
    private void updateVipInfo(AppInfoResponse appInfo) {
        // 获取会员标题
        String vipSubject = appInfo.getValueByKey("vip_subject");
        // Each key is applied only when present and non-empty, so a missing key leaves the current
        // text unchanged.
        if (vipSubject != null && !vipSubject.isEmpty()) {
            binding.appVipSubject.setText(vipSubject);
        }

        // 获取会员描述
        String vipSubtitle = appInfo.getValueByKey("vip_subtitle");
        if (vipSubtitle != null && !vipSubtitle.isEmpty()) {
            binding.appVipSubtitle.setText(vipSubtitle);
        }

        // 获取会员价格
        String vipPrice = appInfo.getValueByKey("vip_price");
        if (vipPrice != null && !vipPrice.isEmpty()) {
            // The price is shown as sent with a yuan sign in front; a value of "30" becomes "¥30".
            binding.appVipPrice.setText("¥" + vipPrice);
            
            // 为价格添加美化样式
            binding.appVipPrice.setTextColor(Color.parseColor("#FF6B00")); // 橙色价格
        }

        // All three values are logged even when null or empty.
        AppLogger.d(TAG, "更新VIP信息: 标题=" + vipSubject + ", 描述=" + vipSubtitle + ", 价格=" + vipPrice);
    }

    /**
     * 显示支付状态
     *
     * @param isSuccess       是否成功
     * @param message         状态消息
     * @param showProgressBar 是否显示进度条
     */
    private void showPaymentStatus(boolean isSuccess, String message, boolean showProgressBar) {
        // runOnUiThread runs at once when already on the main thread and otherwise posts, so
        // callers on any thread may use this.
        runOnUiThread(() -> {
            paymentStatusText.setText(message);
            // The icon only tells success from failure; progress is shown by the separate bar.
            paymentStatusIcon.setImageResource(isSuccess ?
                    android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
            paymentStatusProgress.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);

            // 显示状态容器
            paymentStatusContainer.setVisibility(View.VISIBLE);

            // 如果是错误状态，添加重试按钮
            if (!isSuccess && !showProgressBar) {
                // 检查是否已存在重试按钮，如果不存在则添加
                if (paymentStatusContainer.findViewById(R.id.btn_retry_payment) == null) {
                    Button retryButton = new Button(this);
                    retryButton.setId(R.id.btn_retry_payment);
                    retryButton.setText("重新支付");
                    retryButton.setTextColor(Color.WHITE);
                    retryButton.setBackgroundResource(R.drawable.bg_button);

                    // 设置按钮布局参数
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = 16;
                    params.leftMargin = 16;
                    params.rightMargin = 16;
                    params.gravity = Gravity.BOTTOM;

                    // 添加到容器中
                    ViewGroup contentContainer = paymentStatusContainer.findViewById(R.id.payment_status_content);
                    // If the layout has no payment_status_content group, no retry button is added.
                    if (contentContainer != null) {
                        contentContainer.addView(retryButton, params);

                        // 设置点击事件
                        retryButton.setOnClickListener(v -> {
                            // Retrying hides the overlay and restarts the whole flow, including
                            // fetching fresh payment parameters from the backend.
                            hidePaymentStatus();
                            startAlipayProcess();
                        });
                    }
                }
            } else {
                // 移除可能存在的重试按钮
                ViewGroup contentContainer = paymentStatusContainer.findViewById(R.id.payment_status_content);
                if (contentContainer != null) {
                    View retryButton = contentContainer.findViewById(R.id.btn_retry_payment);
                    if (retryButton != null) {
                        contentContainer.removeView(retryButton);
                    }
                }
            }
        });
    }

    /**
     * 隐藏支付状态
     */
    private void hidePaymentStatus() {
        runOnUiThread(() -> {
            // Only hides the overlay; its text and any buttons remain for the next time it is
            // shown.
            paymentStatusContainer.setVisibility(View.GONE);
        });
    }

    /**
     * 显示加载状态
     */
    private void showLoading(String message) {
        if (progressDialog != null) {
            // The message is updated even when the dialog is already open; show is called only
            // when it is hidden, so overlapping requests share one dialog.
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * 关闭加载状态
     */
    private void dismissLoading() {
        // Does nothing when the dialog is null or already hidden, so several callbacks may call
        // it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 开始支付宝支付流程
     */
    private void startAlipayProcess() {
        // 显示加载中
        showLoading("正在获取支付信息...");

        // 使用UserInfoManager获取当前登录用户的token
        UserInfoManager userInfoManager = UserInfoManager.getInstance(this);
        String token = userInfoManager.getToken();

        AppLogger.d(TAG, "UserInfoManager token: " + (token != null ? "***" : "null"));

        // Needs a non-empty token and a logged-in UserInfoManager; otherwise the user is sent to
        // login.
        if (token != null && !token.isEmpty() && userInfoManager.isLoggedIn()) {
            // 确保TokenManager也有最新的token
            TokenManager.saveToken(token);

            // 获取支付参数
            ApiClient.getInstance().getApiService().getAlipayParams().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    dismissLoading();

                    if (response.isSuccessful()) {
                        try {
                            // The raw body is read once into a string; a missing "pay_param" key
                            // throws JSONException and ends in the parse-failure toast.
                            String responseData = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseData);
                            String payParam = jsonObject.getString("pay_param");

                            // 显示支付状态
                            showPaymentStatus(true, "正在启动支付...", true);

                            // 启动支付宝支付
                            startAlipay(payParam);
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            hidePaymentStatus();
                            UIUtils.show("解析支付参数失败");
                        }
                    } else {
                        hidePaymentStatus();

                        // A JSON error body with a "msg" field shows that message; anything else,
                        // including a non-JSON body or a read failure, ends with the generic
                        // toast.
                        try {
                            if (response.errorBody() != null) {
                                String errorBody = response.errorBody().string();
                                AppLogger.e(TAG, "支付API错误响应: " + errorBody);

                                // 尝试从错误响应中提取错误信息
                                try {
                                    JSONObject errorJson = new JSONObject(errorBody);
                                    if (errorJson.has("msg")) {
                                        UIUtils.show(errorJson.getString("msg"));
                                        // Returning here skips the generic failure toast below.
                                        return;
                                    }
                                } catch (JSONException ignored) {
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        UIUtils.show("获取支付参数失败");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures close both the dialog and the overlay before telling the
                    // user.
                    dismissLoading();
                    hidePaymentStatus();
                    AppLogger.e(TAG, "网络请求失败: " + t.getMessage());
                    UIUtils.show("网络请求失败，请检查网络连接");
                }
            });
        } else {
            // 如果未登录，跳转到登录页面
            dismissLoading();
            UIUtils.show("请先登录后再进行支付");
            // Started without a request code, so onActivityResult does not see the result of this
            // login.
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * 调用支付宝SDK进行支付
     */
    private void startAlipay(final String payParam) {
        // payV2 blocks until payment ends, so it runs on a separate thread and hands its result to
        // mHandler on the main thread.
        final Runnable payRunnable = () -> {
            try {
                // Logs at most the first 50 characters; Math.min keeps substring in range, so a
                // 30-character parameter is logged whole.
                AppLogger.d(TAG, "准备调用支付宝SDK，参数: " + payParam.substring(0, Math.min(50, payParam.length())) + "...");

                // 保存支付时间
                savePayTime();

                // 使用支付宝官方SDK进行支付
                PayTask alipay = new PayTask(VipStoreActivity.this);
                Map<String, String> result = alipay.payV2(payParam, true);

                AppLogger.d(TAG, "支付宝SDK返回结果: " + result);

                // The result map is sent as msg.obj under SDK_PAY_FLAG, which handleMessage casts
                // back to a map.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                AppLogger.e(TAG, "调用支付宝SDK出错: " + e.getMessage());
                e.printStackTrace();
                
                // 备用方案：直接通过URL scheme调用支付宝
                AppLogger.w(TAG, "使用备用方案 - 直接拉起支付宝APP");
                // Reached only when the SDK call throws; the parameter is URI-encoded into a
                // scheme URL and handed to ACTION_VIEW.
                try {
                    // 使用支付宝schema格式
                    String alipaySchemeUrl = "alipays://platformapi/startapp?appId=20000067&url=" + Uri.encode(payParam);
                    Uri uri = Uri.parse(alipaySchemeUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The intent is started from the worker thread; NEW_TASK is added to it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception ex) {
                    AppLogger.e(TAG, "拉起支付宝APP失败: " + ex.getMessage());
                    // 显示错误提示
                    runOnUiThread(() -> {
                        hidePaymentStatus();
                        UIUtils.show("无法启动支付宝，请确保已安装最新版本");
                    });
                }
            }
        };

        // 启动支付线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 查询订单状态
     */
    private void queryOrderStatus() {
        // The entry point for a fresh check: it resets the retry counter and shows the dialog.
        queryOrderStatus(false);
    }

    /**
     * 查询订单状态（带重试标志）
     *
     * @param isRetry 是否为重试请求
     */
    private void queryOrderStatus(boolean isRetry) {
        // 检查用户是否已取消支付
        if (userCanceledPayment) {
            // While the user has cancelled, no query is sent at all.
            AppLogger.d(TAG, "用户已取消支付，不再查询订单状态");
            return;
        }

        // Only a fresh check resets the counter and shows the dialog; retries and polls run
        // silently so they do not flash the dialog.
        if (!isRetry) {
            // 重置重试计数器
            currentRetryCount = 0;
            // 显示加载中
            showLoading("正在确认支付状态...");
        }

        ApiClient.getInstance().getApiService().queryOrderStatus().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Matches the showLoading above: retries never opened the dialog, so they do not
                // close it.
                if (!isRetry) {
                    dismissLoading();
                }

                // 检查用户是否已取消支付
                if (userCanceledPayment) {
                    AppLogger.d(TAG, "查询返回时用户已取消支付，不处理结果");
                    return;
                }

                // 重置重试计数器
                currentRetryCount = 0;

                if (response.isSuccessful()) {
                    try {
                        String responseData = response.body().string();
                        AppLogger.d(TAG, "查询订单状态响应: " + responseData);

                        JSONObject jsonResponse = new JSONObject(responseData);
                        // A missing code becomes -1 and goes to the default branch; a missing msg
                        // becomes the unknown-status text.
                        int code = jsonResponse.optInt("code", -1);
                        String msg = jsonResponse.optString("msg", "未知状态");

                        // Only code 2 keeps polling; codes 0, 1, 3 and unknown codes end the
                        // check, and 1, 3 and unknown codes also add a retry button.
                        switch (code) {
                            case 0: // 已支付
                                showPaymentStatus(true, "支付成功！", false);
                                // Success finishes the activity with RESULT_OK after a 1.5 second
                                // delay.
                                handlePaymentSuccess();
                                break;

                            case 1:
                                // Code 1 shows the server's own message both in the overlay and as
                                // a toast.
                                showPaymentStatus(false, msg, false);
                                UIUtils.show(msg);
                                break;

                            case 2: // 等待支付
                                // Code 2 hands the whole response to the polling logic, which
                                // reads its data object.
                                processOrderProcessingStatus(jsonResponse);
                                break;

                            case 3: // 支付已取消
                                showPaymentStatus(false, "支付已取消", false);
                                UIUtils.show("您已取消支付");
                                break;

                            default:
                                showPaymentStatus(false, "查询订单状态失败: " + msg, false);
                                UIUtils.show("查询订单状态失败: " + msg);
                                break;
                        }
                    } catch (IOException | JSONException e) {
                        // An unreadable or non-JSON body hides the overlay and does not retry.
                        e.printStackTrace();
                        hidePaymentStatus();
                        UIUtils.show("解析订单状态失败");
                    }
                } else {
                    // HTTP errors are not retried; only transport failures in onFailure are.
                    hidePaymentStatus();

                    try {
                        if (response.errorBody() != null) {
                            String errorBody = response.errorBody().string();
                            AppLogger.e(TAG, "查询订单状态错误: " + errorBody);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    UIUtils.show("查询订单状态失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isRetry) {
                    dismissLoading();
                }

                AppLogger.e(TAG, "查询订单状态网络请求失败: " + t.getMessage());

                // 用户未取消且未达到最大重试次数，则进行重试
                if (!userCanceledPayment && currentRetryCount < MAX_RETRY_COUNT) {
                    currentRetryCount++;

                    // 计算下次重试延迟时间（按重试次数线性递增）
                    long delayMs = 1000 * currentRetryCount;

                    AppLogger.d(TAG, "网络请求失败，" + (delayMs / 1000) + "秒后进行第" + currentRetryCount + "次重试");

                    // 显示重试状态
                    showPaymentStatus(true, "网络连接中断，正在重试(" + currentRetryCount + "/" + MAX_RETRY_COUNT + ")...", true);
                    
                    // 使用Handler实现延迟重试
                    retryHandler.postDelayed(() -> {
                        queryOrderStatus(true); // 使用重试模式
                    }, delayMs);
                } else {
                    hidePaymentStatus();
                    UIUtils.show("网络异常，无法查询订单状态");
                }
            }
        });
    }

    /**
     * 处理订单处理中的状态（code=2）
     *
     * @param jsonResponse JSON响应对象
     */
    private void processOrderProcessingStatus(JSONObject jsonResponse) {
        // 检查用户是否已取消支付
        if (userCanceledPayment) {
            // Guards the case where the user cancelled between the query and this call.
            AppLogger.d(TAG, "用户已取消支付，不再处理订单状态");
            return;
        }

        try {
            JSONObject data = jsonResponse.optJSONObject("data");
            if (data != null) {
                // remaining is taken as seconds and defaults to 0, so a missing value is treated
                // as timed out.
                double remaining = data.optDouble("remaining", 0);
                String timeoutAt = data.has("timeout_at") ? data.getString("timeout_at") : "";

                if (remaining > 0) {
                    // 计算分钟和秒
                    int minutes = (int)(remaining / 60);
                    int seconds = (int)(remaining % 60);
                    String timeStr = String.format(Locale.getDefault(), "%d分%d秒", minutes, seconds);

                    // 显示支付状态和剩余时间
                    showPaymentStatus(true, "等待支付，剩余时间: " + timeStr, true);
                    UIUtils.show("请在" + timeStr + "内完成支付");
                    
                    // 添加"继续支付"按钮
                    addContinuePaymentButton(data);
                    
                    // 计划在10秒后再次检查订单状态
                    retryHandler.postDelayed(() -> {
                        if (!userCanceledPayment) {
                            queryOrderStatus(true);
                        }
                    }, 10000);
                } else {
                    // 已超时
                    showPaymentStatus(false, "支付已超时", false);
                    UIUtils.show("支付已超时");
                }
            } else {
                // 没有data字段
                showPaymentStatus(true, "支付处理中，请稍后...", true);
                UIUtils.show("支付处理中，请稍后查询订单状态");
                
                // 继续查询
                retryHandler.postDelayed(() -> {
                    if (!userCanceledPayment) {
                        queryOrderStatus(true);
                    }
                }, 10000);
            }
        } catch (JSONException e) {
            // A JSON error while reading data is handled like a missing data object: keep polling.
            e.printStackTrace();
            showPaymentStatus(true, "支付处理中，请稍后...", true);
            UIUtils.show("支付处理中，请稍后查询订单状态");
            
            // 继续查询
            retryHandler.postDelayed(() -> {
                if (!userCanceledPayment) {
                    queryOrderStatus(true);
                }
            }, 10000);
        }
    }

    /**
     * 添加"继续支付"按钮
     * 当支付处于等待状态时显示
     *
     * @param data JSONObject包含订单数据
     */
    private void addContinuePaymentButton(JSONObject data) {
        // Button creation touches views, so it is posted to the main thread.
        runOnUiThread(() -> {
            // 检查是否已存在"继续支付"按钮
            ViewGroup contentContainer = paymentStatusContainer.findViewById(R.id.payment_status_content);
            // Both buttons are created together and only when the continue button is absent, so
            // repeated code-2 replies never duplicate them.
            if (contentContainer != null && contentContainer.findViewById(R.id.btn_continue_payment) == null) {
                Button continueButton = new Button(this);
                continueButton.setId(R.id.btn_continue_payment);
                continueButton.setText("继续支付");
                continueButton.setTextColor(Color.WHITE);
                continueButton.setBackgroundResource(R.drawable.bg_button);

                // 设置按钮布局参数
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = 16;
                params.leftMargin = 16;
                params.rightMargin = 16;
                params.gravity = Gravity.BOTTOM;
                
                contentContainer.addView(continueButton, params);

                // 设置点击事件
                continueButton.setOnClickListener(v -> {
                    try {
                        // 重置用户取消支付标志
                        userCanceledPayment = false;

                        // 如果有订单ID和支付参数，直接继续支付
                        if (data.has("order_id") && data.has("pay_param")) {
                            String payParam = data.getString("pay_param");
                            
                            // 隐藏当前状态
                            hidePaymentStatus();
                            
                            // 显示新状态
                            showPaymentStatus(true, "正在启动支付...", true);
                            
                            // 直接重新调用支付宝支付
                            startAlipay(payParam);
                        } else {
                            // 否则重新获取订单信息
                            UIUtils.show("无法继续支付，将重新创建订单");
                            startAlipayProcess();
                        }
                    } catch (Exception e) {
                        AppLogger.e(TAG, "继续支付出错: " + e.getMessage());
                        UIUtils.show("无法继续支付，将重新创建订单");
                        startAlipayProcess();
                    }
                });
                
                // 添加取消支付按钮
                Button cancelButton = new Button(this);
                cancelButton.setId(R.id.btn_cancel_payment);
                cancelButton.setText("取消支付");
                cancelButton.setTextColor(Color.GRAY); // 使用灰色文字
                cancelButton.setBackgroundColor(Color.TRANSPARENT); // 透明背景
                
                FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                cancelParams.topMargin = 8;
                cancelParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // This overrides the 8 set above; the final top margin is 16 + 60 = 76 pixels.
                cancelParams.topMargin = params.topMargin + 60; // 放在继续支付按钮下方
                
                contentContainer.addView(cancelButton, cancelParams);
                
                // 设置取消按钮点击事件
                cancelButton.setOnClickListener(v -> {
                    // Setting the flag makes in-flight and future order queries drop their
                    // results.
                    userCanceledPayment = true;
                    
                    // 移除所有挂起的请求
                    if (retryHandler != null) {
                        // Removes every pending retry and 10 second poll, including the 3 second
                        // check scheduled for a processing result.
                        retryHandler.removeCallbacksAndMessages(null);
                    }
                    
                    // 更新UI
                    hidePaymentStatus();
                    UIUtils.show("已取消支付");
                    
                    // 记录日志
                    AppLogger.d(TAG, "用户手动取消了支付");
                });
            }
        });
    }

    /**
     * 处理支付成功
     */
    private void handlePaymentSuccess() {
        // 支付成功后的操作
        runOnUiThread(() -> {
            // 显示支付成功的消息
            Toast.makeText(this, "恭喜您成功开通会员服务！", Toast.LENGTH_LONG).show();

            // 延迟1.5秒后关闭页面
            binding.getRoot().postDelayed(() -> {
                // Reports success to the opener after the toast has been visible for 1.5 seconds.
                setResult(RESULT_OK);  // 设置结果为成功
                finish();
            }, 1500);
        });
    }

    // 重写onActivityResult处理登录返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called first so the framework handles the result before this class does.
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);

        // 处理来自登录页面的返回
        if (requestCode == REQUEST_CODE_LOGIN) {
            // 设置登录返回标志
            isReturningFromLogin = true;

            // The token extra is read only for logging; the login state itself reaches this screen
            // through the LiveData observer.
            if (resultCode == RESULT_OK) {
                // 登录成功，获取token
                String token = null;
                if (data != null) {
                    token = data.getStringExtra("token");
                    AppLogger.d(TAG, "从登录页面返回，token: " + (token != null ? "***" : "null"));
                }
            }
        }
    }

    // 重写onResume方法检测支付结果
    @Override
    protected void onResume() {
        // onResume also runs on first launch, but it does nothing unless a recent payment
        // timestamp exists.
        super.onResume();

        // 检测是否从支付宝返回
        if (isReturningFromAlipay()) {
            AppLogger.d(TAG, "检测到从支付宝返回，查询订单状态");

            // 显示支付状态为正在检查
            showPaymentStatus(true, "正在查询支付结果...", true);

            // 查询订单状态确认支付结果
            queryOrderStatus();
        }
    }

    /**
     * 检查是否从支付宝返回
     */
    private boolean isReturningFromAlipay() {
        long currentTime = System.currentTimeMillis();
        long lastPayTime = getLastPayTime();
        
        // 判断是否在5分钟内从支付宝返回
        if (lastPayTime > 0 && (currentTime - lastPayTime) < 5 * 60 * 1000) {
            // 清除支付时间记录
            clearPayTime();
            return true;
        }
        
        return false;
    }
    
    /**
     * 获取上次支付时间
     */
    private long getLastPayTime() {
        // 0 means no record, which the lastPayTime > 0 check depends on.
        return getSharedPreferences("pay_info", MODE_PRIVATE)
                .getLong("last_pay_time", 0);
    }
    
    /**
     * 保存支付时间
     */
    private void savePayTime() {
        SharedPreferences.Editor editor = getSharedPreferences("pay_info", MODE_PRIVATE)
                .edit();
        // Stored as wall-clock milliseconds; apply writes to disk asynchronously, while the
        // in-memory value is visible to later reads at once.
        editor.putLong("last_pay_time", System.currentTimeMillis());
        editor.apply();
    }
    
    /**
     * 清除支付时间
     */
    private void clearPayTime() {
        SharedPreferences.Editor editor = getSharedPreferences("pay_info", MODE_PRIVATE)
                .edit();
        // Removing the key makes getLastPayTime fall back to 0.
        editor.remove("last_pay_time");
        editor.apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 确保对话框被关闭
        if (progressDialog != null && progressDialog.isShowing()) {
            // The dialog is dismissed before the window goes away.
            progressDialog.dismiss();
        }
        // Setting it to null makes showLoading and dismissLoading skip it in callbacks that arrive
        // after destruction.
        progressDialog = null;

        // 清理Handler，避免内存泄漏
        if (retryHandler != null) {
            // Drops every pending retry and poll so none runs against a destroyed activity.
            retryHandler.removeCallbacksAndMessages(null);
        }

        if (mHandler != null) {
            // Drops any SDK result message not yet delivered; the payment thread itself keeps
            // running.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
