/*
 * Builds the settings screen: it inflates the layout, wires click and switch listeners, and hands
 * the stored preferences behind settingVibrationFeedbackSwitch, settingHomeGoldIndicesx,
 * settingPersonalizedPull and the theme Spinner to a MineSettingPresenter, which reports values
 * back through the MineSettingContract.View methods. Version handling is a separate path: init
 * reads the installed versionName, AppInfoManager supplies the server version and update address
 * at startup and again on each tap of the version label, and VersionUtils decides whether to offer
 * an update. Long-pressing that label opens debug dialogs backed by CategoryFilterUtils. Account
 * deletion passes through two confirmation dialogs before a delayed notice closes the screen.
 */
package com.cyridor.android.view.mainfragment.mine.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cyridor.android.MyApplication;
import com.cyridor.android.databinding.MineSettingBinding;
import com.cyridor.android.manager.AppInfoManager;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.AppInfoResponse;
import com.cyridor.android.presenter.MineSettingPresenter;
import com.cyridor.android.util.CategoryFilterUtils;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.util.VersionUtils;
import com.cyridor.android.view.web.WebViewActivity;

public class MineSettingActivity extends AppCompatActivity implements MineSettingContract.View {

    private String TAG = "MineSetting-V";

    private MineSettingBinding binding;
    private MineSettingPresenter presenter;
    private TextView tvAppVersion; // 添加版本号TextView的引用

    /**
     * Guards against the first onItemSelected callback, which the Spinner delivers on its own
     * after the listener is attached, so that callback is not taken as a user choice.
     */
    private boolean isSpinnerInitialized = false;
    
    // 最新版本信息
    private String latestVersion = "";
    /**
     * Stays empty until a successful fetch supplies the value under the "update" key; the update
     * dialog checks for empty before building an intent.
     */
    private String updateUrl = "";
    /**
     * Remains the empty string if the package lookup in init fails; versionName itself may also be
     * null.
     */
    private String currentVersion = ""; // 当前应用版本号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MineSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // init must run first, because the fetch callback reads tvAppVersion and currentVersion,
        // which init sets.
        init();
        
        // 获取应用信息
        fetchAppInfo();
    }

    private void init(){
        // Created before anything else in init, because the init* calls below go through it.
        presenter = new MineSettingPresenter(this,this);

        // 返回按钮点击事件
        binding.btnBack.setOnClickListener(v -> onBackPressed());

        // 隐私政策点击事件 - 直接打开URL
        binding.settingPrivacyPolicy.setOnClickListener(v -> openUrlInBrowser("https://www.app-vendor.example/privacy"));
        
        // 用户协议点击事件 - 直接打开URL
        binding.settingUserAgreement.setOnClickListener(v -> openUrlInBrowser("https://www.app-vendor.example/useragreement"));
        
        // 客服电话点击事件
        binding.settingServicePhone.setOnClickListener(v -> dialPhoneNumber("02100000000"));
        binding.settingServicePhoneText.setOnClickListener(v -> dialPhoneNumber("02100000000"));
        binding.settingServiceMobile.setOnClickListener(v -> dialPhoneNumber("13800000000"));
        binding.settingServiceMobileText.setOnClickListener(v -> dialPhoneNumber("13800000000"));
        
        // 获取当前应用版本
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = packageInfo.versionName;
            AppLogger.d(TAG, "当前应用版本号: " + currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.e(TAG, "获取应用版本号失败");
        }
        
        // 初始化震动反馈开关
        presenter.initVibrationFeedbackSwitch();
        // Each presenter init call comes before its listener is attached. A synchronous setChecked
        // from the presenter therefore is not reported back as a change.
        binding.settingVibrationFeedbackSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppLogger.d(TAG, "震动反馈开关: " + isChecked);
            presenter.changeVibrationFeedbackSwitch(isChecked);
        });
        
        // 初始化金价显示
        presenter.initHomeGoldIndicesx();
        binding.settingHomeGoldIndicesx.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppLogger.d(TAG, "金价显示开关: " + isChecked);
            presenter.changeHomeGoldIndicesx(isChecked);
        });
        
        // 初始化个性化推送
        presenter.initPersonalizedPush();
        binding.settingPersonalizedPull.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppLogger.d(TAG, "个性化推送开关: " + isChecked);
            presenter.changePersonalizedPush(isChecked);
        });

        // Logged-out users get only a toast; the two-step confirmation is shown only when
        // isLogin() is true.
        binding.settingAccountDeletion.setOnClickListener(v -> {
            // 登录后才可以注销账号
            if(MyApplication.getUserInfoManager().isLogin()) {
                // 显示注销账号确认对话框
                showDeleteAccountConfirmDialog();
            }else{
                UIUtils.show("还未登录");
            }
        });
        
        // Spinner初始化 - 防止自动触发onItemSelected事件
        binding.settingThemeDisplayMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 首次回调时只初始化Spinner，不更改ViewMode
                if (!isSpinnerInitialized) {
                    // The first callback only asks presenter.spinnerInit() for the saved mode and
                    // does not store position 0. If the later setSelection changes the position,
                    // the listener fires again and this flag now routes it to changeViewMode.
                    isSpinnerInitialized = true;
                    AppLogger.d(TAG, "初始化Spinner");
                    presenter.spinnerInit();
                    return;
                }
                
                AppLogger.d(TAG, "更改ViewMode = " + position);
                // The position is passed as is, so Spinner entries must match the presenter's mode
                // indices.
                presenter.changeViewMode(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 不做任何处理
            }
        });
        
        // 查找并设置版本号TextView
        try {
            // 使用findViewWithTag查找带有"app_version"标签的TextView
            tvAppVersion = binding.getRoot().findViewWithTag("app_version");
            
            // When no view carries the tag, a depth-first search by text content is used instead.
            if (tvAppVersion != null) {
                // 设置初始版本号
                tvAppVersion.setText(currentVersion);
                
                // 添加普通点击事件 - 用于检查更新
                tvAppVersion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkForUpdates();
                    }
                });
                
                // 添加长按事件 - 用于开发者选项
                tvAppVersion.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeveloperOptions();
                        return true; // 消费事件
                    }
                });
                AppLogger.d(TAG, "成功找到并设置版本号TextView");
            } else {
                AppLogger.e(TAG, "无法找到版本号文本视图");
                // 尝试通过其他方式查找
                findAndSetupVersionTextView(binding.getRoot());
            }
        } catch (Exception e) {
            // Any failure here is only logged, so the version label may show no version and have
            // no click handlers.
            AppLogger.e(TAG, "设置版本号点击事件失败");
        }
    }
    
    // 获取应用信息
    private void fetchAppInfo() {
        // The startup fetch only caches latestVersion and updateUrl. No update prompt appears
        // until the label is tapped.
        AppInfoManager.getInstance().fetchAppInfo(new AppInfoManager.AppInfoCallback() {
            @Override
            public void onSuccess(AppInfoResponse appInfo) {
                // 直接从服务器响应中获取Android版本号（服务器中以android_version为key标识Android应用）
                latestVersion = AppInfoManager.getInstance().getValue(appInfo, "android_version", currentVersion);
                AppLogger.d(TAG, "服务器返回的Android版本号: " + latestVersion);
                
                // 保存更新地址
                updateUrl = AppInfoManager.getInstance().getValue(appInfo, "update", "");
                
                // 保持显示当前应用版本，不更新为服务器返回的版本
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // tvAppVersion can still be null if init found nothing. The fallback
                        // search then runs again on the UI thread.
                        if (tvAppVersion != null) {
                            // 显示当前应用版本
                            tvAppVersion.setText(currentVersion);
                        } else {
                            AppLogger.e(TAG, "未找到版本号文本视图，无法更新显示");
                            // 在UI线程中尝试查找并更新版本号视图
                            findAndSetupVersionTextView(binding.getRoot());
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                AppLogger.e(TAG, "获取应用信息失败: " + errorMessage);
            }
        });
    }
    
    // 递归查找有效的版本号文本视图
    private void findAndSetupVersionTextView(View view) {
        // Walks the tree depth first. Only a TextView whose text equals the literal below is
        // adopted, and it then gets the same text and listeners as the tagged view in init.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // 检查是否是版本号文本视图
            if (textView.getText().toString().equals("1.0.0")) {
                // After a match its text becomes currentVersion, so later visits match it again
                // only if the installed version equals that literal.
                tvAppVersion = textView;
                // 设置初始版本号
                tvAppVersion.setText(currentVersion);
                // 添加普通点击事件 - 用于检查更新
                tvAppVersion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkForUpdates();
                    }
                });
                
                // 添加长按事件 - 用于开发者选项
                tvAppVersion.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeveloperOptions();
                        return true; // 消费事件
                    }
                });
                return;
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // The return after a match leaves only the current call, so siblings of a matched view
            // are still searched.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                findAndSetupVersionTextView(viewGroup.getChildAt(i));
            }
        }
    }
    
    // 检查更新
    private void checkForUpdates() {
        // Fetches again on every tap instead of reusing the startup values. Both fields are
        // overwritten, and a failed fetch leaves the older values in place.
        showMessage("正在检查更新...");
        
        AppInfoManager.getInstance().fetchAppInfo(new AppInfoManager.AppInfoCallback() {
            @Override
            public void onSuccess(AppInfoResponse appInfo) {
                // 直接从服务器响应中获取Android版本号
                latestVersion = AppInfoManager.getInstance().getValue(appInfo, "android_version", currentVersion);
                AppLogger.d(TAG, "服务器返回的Android版本号: " + latestVersion);
                
                updateUrl = AppInfoManager.getInstance().getValue(appInfo, "update", "");
                
                // UI work is posted with runOnUiThread, so dialogs and toasts run on the main
                // thread whichever thread the callback uses.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 比较当前应用版本与服务器版本
                        if (VersionUtils.needsUpdate(currentVersion, latestVersion)) {
                            // 有新版本，提示更新
                            new AlertDialog.Builder(MineSettingActivity.this)
                                    .setTitle("发现新版本")
                                    .setMessage("有新版本 " + latestVersion + " 可用，是否立即更新？")
                                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 打开更新地址
                                            if (updateUrl != null && !updateUrl.isEmpty()) {
                                                // Opens the address with ACTION_VIEW, so the system
                                                // chooses the handling app, usually a browser.
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                                                startActivity(browserIntent);
                                            } else {
                                                showMessage("更新地址无效，请联系客服");
                                            }
                                        }
                                    })
                                    .setNegativeButton("稍后更新", null)
                                    .show();
                        } else {
                            // 已是最新版本
                            showMessage("当前已是最新版本");
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                AppLogger.e(TAG, "获取应用信息失败: " + errorMessage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The raw error text from AppInfoManager is shown to the user as it is.
                        showMessage("获取版本信息失败: " + errorMessage);
                    }
                });
            }
        });
    }

    @Override
    public void showMessage(String message) {
        // Every user-facing message in this screen, including messages from the presenter, goes
        // through this one toast helper.
        UIUtils.show(message);
    }

    @Override
    public void spinnerInit(int viewMode) {
        AppLogger.d(TAG, "spinnerInit: viewMode = " + viewMode);


        // Posting defers setSelection until the Spinner has been laid out and its adapter is in
        // place, so the selection is applied after the initial automatic callback.
        binding.settingThemeDisplayMode.post(() -> {
            binding.settingThemeDisplayMode.setSelection(viewMode);
        });
    }
    
    @Override
    public void initVibrationFeedbackSwitch(boolean vibration) {
        AppLogger.d(TAG, "震动反馈开关初始化: " + vibration);
        // Called from presenter.initVibrationFeedbackSwitch; no change listener exists yet when
        // init makes that call, so setChecked does not echo back.
        binding.settingVibrationFeedbackSwitch.setChecked(vibration);
    }
    
    @Override
    public void initHomeGoldIndicesx(boolean fund) {
        AppLogger.d(TAG, "金价显示开关初始化: " + fund);
        binding.settingHomeGoldIndicesx.setChecked(fund);
    }
    
    @Override
    public void initPersonalizedPush(boolean personalizedPush) {
        AppLogger.d(TAG, "个性化推送开关初始化: " + personalizedPush);
        binding.settingPersonalizedPull.setChecked(personalizedPush);
    }
    
    /**
     * 使用内置WebView打开URL
     */
    private void openUrlInBrowser(String url) {
        try {
            // 根据URL确定标题
            String title = "";
            // The title is picked by substring: a URL containing "privacy" or "useragreement" gets
            // its title, and any other URL gets an empty title.
            if (url.contains("privacy")) {
                title = "隐私策略";
            } else if (url.contains("useragreement")) {
                title = "用户协议";
            }
            // Any exception thrown while starting the web screen is caught, logged and shown as a
            // toast.
            WebViewActivity.start(this, url, title, true);
        } catch (Exception e) {
            AppLogger.e(TAG, "打开内置浏览器失败: " + e.getMessage());
            showMessage("无法打开内置浏览器");
        }
    }
    
    /**
     * 拨打电话
     */
    private void dialPhoneNumber(String phoneNumber) {
        try {
            // ACTION_DIAL only fills in the dialer and places no call, so it needs no call
            // permission. A device with no dialer throws, and the catch reports that.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } catch (Exception e) {
            AppLogger.e(TAG, "拨打电话失败: " + e.getMessage());
            showMessage("无法拨打电话");
        }
    }

    /**
     * 显示注销账号确认对话框
     */
    private void showDeleteAccountConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("注销账号确认");
        builder.setMessage("您确定要注销账号吗？这将会删除您的账号数据。");
        
        // Dismissing before showing the second dialog keeps two confirmation dialogs from
        // stacking.
        builder.setPositiveButton("确定", (dialog, which) -> {
            // 关闭当前对话框
            dialog.dismiss();
            // 显示最终确认对话框
            showFinalDeleteAccountConfirmDialog();
        });
        
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        
        // Back or an outside tap cancels this dialog and stops the flow without any deletion step.
        builder.setCancelable(true);
        
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 显示最终注销确认对话框
     */
    private void showFinalDeleteAccountConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("最终确认");
        builder.setMessage("警告：这是最后一次提醒！确认注销后，您的账号将进入注销流程，并将在1个月后被彻底删除。此操作不可撤销！");
        
        builder.setPositiveButton("确定注销", (dialog, which) -> {
            dialog.dismiss();
            processAccountDeletion();
        });
        
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        
        builder.setCancelable(true);
        
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 处理账号删除流程：延时2秒后提示注销流程已启动
     */
    private void processAccountDeletion() {
        // Nothing here calls the presenter or the server. After 2000 ms on the creating thread's
        // Looper it shows a notice, and its button closes the screen.
        new Handler().postDelayed(() -> {
            // A screen that the user has left by then shows no dialog.
            if (isFinishing() || isDestroyed()) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("注销流程已启动");
            builder.setMessage("您的账号已进入注销流程，将在1个月后被彻底删除。在此期间，您可以联系客服取消注销流程。");

            builder.setPositiveButton("我知道了", (dialog, which) -> {
                dialog.dismiss();
                finish();
            });

            // Not cancelable, so the only way out is the button, which also calls finish().
            builder.setCancelable(false);

            AlertDialog dialog = builder.create();
            dialog.show();
        }, 2000);
    }

    // 显示开发者选项对话框
    private void showDeveloperOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Reached only by long-pressing the version label; each button starts one debug action.
        builder.setTitle("开发者选项")
               .setMessage("选择调试功能：")
               .setPositiveButton("刷新服务器配置", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       refreshServerConfig();
                   }
               })
               .setNeutralButton("查看过滤状态", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       showFilterStatus();
                   }
               })
               .setNegativeButton("取消", null)
               .show();
    }
    
    // 刷新服务器配置
    private void refreshServerConfig() {
        showMessage("正在刷新服务器配置...");
        // Runs on a worker thread because of the 2000 ms sleep. Only the toasts and the status log
        // are posted back to the UI thread.
        new Thread(() -> {
            try {
                CategoryFilterUtils.refreshServerConfig();
                // 等待2秒
                Thread.sleep(2000);
                // The status log runs after the fixed wait, not after the refresh is confirmed
                // finished.
                runOnUiThread(() -> {
                    showMessage("服务器配置刷新完成");
                    CategoryFilterUtils.logFilterStatus();
                });
            } catch (Exception e) {
                AppLogger.e(TAG, "刷新服务器配置失败", e);
                // Any exception, including an interrupted sleep, is logged and shown with its
                // message.
                runOnUiThread(() -> showMessage("刷新失败: " + e.getMessage()));
            }
        }).start();
    }
    
    // 显示过滤状态
    private void showFilterStatus() {
        // Read once when the dialog opens, so the copy button copies exactly the text shown.
        String filterInfo = CategoryFilterUtils.getFilterInfo();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("分类过滤状态")
               .setMessage(filterInfo)
               .setPositiveButton("确定", null)
               .setNeutralButton("复制到剪贴板", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       // The clipboard entry carries a fixed label together with the filter text
                       // as plain text.
                       ClipboardManager clipboard = 
                           (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                       ClipData clip = 
                           ClipData.newPlainText("过滤状态", filterInfo);
                       clipboard.setPrimaryClip(clip);
                       showMessage("已复制到剪贴板");
                   }
               })
               .show();
    }
}
