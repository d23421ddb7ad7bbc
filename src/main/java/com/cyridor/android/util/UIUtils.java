package com.cyridor.android.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyridor.android.MyApplication;
import com.cyridor.android.manager.AppLogger;

/**
 * 界面工具类：Toast 提示、按内容显示或隐藏文本、dp 转 px
 */
public class UIUtils {
    private static final String TAG = "UIUtils";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 显示 Toast，可在任意线程调用
    public static void show(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(() -> Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show());
        }
    }

    // 内容为空时隐藏整行容器，否则显示容器并设置文本
    public static void setText(View container, TextView textView, String value) {
        if (value == null || value.trim().isEmpty()) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
    }

    /**
     * 内容为空时隐藏 TextView 及其父布局（每个 TextView 应在自己的一行布局中），否则显示内容
     * @param fieldName 字段名称，用于日志
     */
    public static void setTextOrHide(TextView textView, String value, String fieldName) {
        boolean empty = value == null || value.trim().isEmpty();
        if (!empty) {
            textView.setText(value);
        }
        textView.setVisibility(empty ? View.GONE : View.VISIBLE);
        View parent = (View) textView.getParent();
        if (parent != null) {
            parent.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        AppLogger.d(TAG, fieldName + ": " + (empty ? "无数据" : value));
    }

    public static int dp2px(int dp) {
        return Math.round(dp * MyApplication.getContext().getResources().getDisplayMetrics().density);
    }
}
