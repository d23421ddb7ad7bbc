/*
 * Checks and requests the storage and location runtime permissions while limiting how often the
 * user is prompted. Every request passes through shouldRequestPermission. That check skips
 * permissions already granted, ones already asked for in this process, and ones denied
 * MAX_AUTO_REQUEST_COUNT times. The activity must pass its permission results to
 * onRequestPermissionsResult, which raises the denial counts kept in SharedPreferences.
 * resetPermissionDenialCount clears both the count and the in-process mark.
 */
package com.cyridor.android.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cyridor.android.util.PermissionUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 权限
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";
    private static PermissionManager instance;
    /**
     * Holds the application context from getInstance, so the singleton does not keep an activity
     * alive.
     */
    private Context context;

    // 权限请求码
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 100;
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 200;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 300;

    // 已请求的权限记录
    private Set<String> requestedPermissions = new HashSet<>();

    // 权限拒绝计数 SharedPreferences 键
    private static final String PREF_PERMISSION_DENIAL_COUNT = "permission_denial_count";
    /**
     * With a limit of 2, a permission denied twice is no longer requested automatically until its
     * count is reset.
     */
    private static final int MAX_AUTO_REQUEST_COUNT = 2; // 最大自动请求次数

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static synchronized PermissionManager getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 检查存储权限
     */
    public boolean hasStoragePermission() {
        // From Android 13 (TIRAMISU) onward, image access uses READ_MEDIA_IMAGES. Earlier versions
        // use READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PermissionUtils.hasPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            return PermissionUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * 检查位置权限
     */
    public boolean hasLocationPermission() {
        // Either precise or approximate location counts as granted.
        return PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 请求存储权限
     */
    public void requestStoragePermission(Activity activity) {
        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        if (shouldRequestPermission(permission)) {
            PermissionUtils.requestPermission(activity, permission, STORAGE_PERMISSION_REQUEST_CODE);
            // The permission is marked only after a request is made, so a skipped permission stays
            // unmarked.
            requestedPermissions.add(permission);
        }
    }

    /**
     * 请求位置权限
     */
    public void requestLocationPermission(Activity activity) {
        String[] permissions = new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        boolean needRequest = false;
        // Each permission that passes the check is marked. When either one passes, both are sent
        // in a single request, including one that is already granted or has reached its limit.
        for (String permission : permissions) {
            if (shouldRequestPermission(permission)) {
                needRequest = true;
                requestedPermissions.add(permission);
            }
        }

        if (needRequest) {
            PermissionUtils.requestPermissions(activity, permissions, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 处理权限请求结果
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // 处理所有请求结果，更新拒绝计数器
        for (int i = 0; i < permissions.length; i++) {
            // Every entry that was not granted adds one to its count, whatever the requestCode.
            // For example, denying fine location but granting coarse raises only the fine-location
            // count.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // 增加拒绝计数
                incrementPermissionDenialCount(permissions[i]);
            }
        }
    }

    /**
     * 检查是否应该请求权限
     * 1. 权限未授予
     * 2. 本次运行中未请求过
     * 3. 拒绝次数未达到上限
     */
    private boolean shouldRequestPermission(String permission) {
        // 1. 权限已授予，不需要请求
        if (PermissionUtils.hasPermission(context, permission)) {
            return false;
        }

        // 2. 已经在这次运行中请求过，不重复请求
        if (requestedPermissions.contains(permission)) {
            return false;
        }
        // 3. 拒绝次数已达到上限，不再请求
        int denialCount = getPermissionDenialCount(permission);
        if (denialCount >= MAX_AUTO_REQUEST_COUNT) {
            return false;
        }

        return true;
    }



    /**
     * 获取权限拒绝计数
     */
    private int getPermissionDenialCount(String permission) {
        return context.getSharedPreferences(PREF_PERMISSION_DENIAL_COUNT, Context.MODE_PRIVATE)
                .getInt(permission, 0);
    }

    /**
     * 增加权限拒绝计数
     */
    private void incrementPermissionDenialCount(String permission) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_PERMISSION_DENIAL_COUNT, Context.MODE_PRIVATE);
        // Reads the stored count, adds one and writes it back. A missing key starts at 0, so the
        // first denial stores 1.
        int currentCount = preferences.getInt(permission, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(permission, currentCount + 1);
        editor.apply();
    }

    /**
     * 重置权限拒绝计数
     */
    public void resetPermissionDenialCount(String permission) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_PERMISSION_DENIAL_COUNT, Context.MODE_PRIVATE).edit();
        editor.putInt(permission, 0);
        editor.apply();
        // Removing the in-process mark lets the next request call prompt the user again straight
        // away.
        requestedPermissions.remove(permission);
    }
}
