/*
 * A dialog that cannot be cancelled and shows the latest version name along with an update button.
 * The button tries a fixed list of app store intents for this package, in order. Only if none of
 * them starts does it open updateUrl in a viewer, and only when that URL is non-empty. No code
 * here dismisses the dialog, so it stays open after the button is pressed.
 */
package com.cyridor.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyridor.android.R;

public class UpdateRequiredDialog extends Dialog {

    private String latestVersion;
    private String updateUrl;

    public UpdateRequiredDialog(Context context, String latestVersion, String updateUrl) {
        super(context);
        this.latestVersion = latestVersion;
        this.updateUrl = updateUrl;
        // Both the back key and a touch outside are ignored, so no user action closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_required);

        // 初始化视图
        TextView tvVersionInfo = findViewById(R.id.tv_version_info);
        Button btnUpdate = findViewById(R.id.btn_update);

        // 设置版本信息
        tvVersionInfo.setText("最新版本: " + latestVersion);

        // 设置更新按钮点击事件
        btnUpdate.setOnClickListener(v -> {
            String packageName = getContext().getPackageName();
            boolean opened = tryOpenAppStore(packageName);
            // The fallback URL is used only when no store intent could be started; a null or empty
            // URL means the click does nothing.
            if (!opened && updateUrl != null && !updateUrl.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                // NEW_TASK allows the launch even when the dialog's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * 尝试打开应用商店，按优先级逐一尝试
     * @param packageName 应用包名
     * @return 是否成功打开
     */
    private boolean tryOpenAppStore(String packageName) {
        // [协议前缀, 商店包名（null=系统自动选择）]
        String[][] stores = {
            {"market://details?id=", null},               // Google Play / 系统默认
            {"appmarket://details?id=", "com.huawei.appmarket"},  // 华为应用市场
            {"mimarket://details?id=", "com.xiaomi.market"},      // 小米应用商店
            {"oppomarket://details?id=", "com.oppo.market"},      // OPPO 应用商店
            {"vivomarket://details?id=", "com.bbk.appstore"},     // vivo 应用商店
            {"market://details?id=", "com.tencent.android.qqdownloader"}, // 应用宝
            {"market://details?id=", "com.qihoo.appstore"},       // 360 手机助手
            {"market://details?id=", "com.baidu.appsearch"},      // 百度手机助手
        };

        // The first intent that startActivity accepts returns true. Because the first entry names
        // no package, any app that handles market links will take the request, and the later
        // entries are then not tried.
        for (String[] store : stores) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(store[0] + packageName));
                if (store[1] != null) {
                    intent.setPackage(store[1]); // 指定商店，避免弹出选择对话框
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                return true;
            } catch (Exception ignored) {
                // 该商店不可用，尝试下一个
            }
        }
        // Returned only when every entry threw an exception.
        return false;
    }
}
