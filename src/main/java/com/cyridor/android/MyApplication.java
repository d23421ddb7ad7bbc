/*
 * Creates the app's process-wide manager singletons at startup and hands them out through static
 * getters. A static initializer registers the default pull-to-refresh header when the class is
 * loaded. onCreate stores the application context first, then writes install, update and reinstall
 * flags to the "app_install_info" preferences. It restores the login state only after that,
 * because initUserManager reads those flags back. Every static getter returns null until onCreate
 * has assigned its field.
 */
package com.cyridor.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import androidx.appcompat.app.AppCompatDelegate;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.cyridor.android.api.TokenManager;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.HomeDataManager;
import com.cyridor.android.manager.LoginHistoryManager;
import com.cyridor.android.manager.NewHomeDataManager;
import com.cyridor.android.manager.PermissionManager;
import com.cyridor.android.manager.SettingManager;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.manager.WebCookieManager;
import com.cyridor.android.util.CategoryFilterUtils;
import com.cyridor.android.websocket.WebSocketManager;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    /**
     * These static fields are written only during onCreate, directly or through initUserManager,
     * and hold their default null before that.
     */
    private static SettingManager settingManager;
    private static UserInfoManager userInfoManager;
    private static NewHomeDataManager newHomeDataManager;
    private static HomeDataManager homeDataManager;
    private static WebCookieManager webCookieManager;
    private static LoginHistoryManager loginHistoryManager;
    private static PermissionManager permissionManager;
    private static WebSocketManager webSocketManager;
    private static Context context;

    // 静态代码块设置 SmartRefreshLayout
    static {
        // The library calls this creator for layouts that need a default header, so each such
        // header gets the primary and white colors set on its own layout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
        public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // 主题色为colorPrimary，强调色为白色
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                return new ClassicsHeader(context);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化静态Context
        context = getApplicationContext();
        // 先检查应用安装状态
        checkAppInstallState();
        
        // 设置全局夜间模式为关闭
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // 首先初始化新的数据管理器
        newHomeDataManager = NewHomeDataManager.getInstance();
        
        // 尽早初始化UserInfoManager以恢复用户登录状态
        // 这确保了在应用重装后也能立即尝试恢复登录状态
        initUserManager();
        
        homeDataManager = HomeDataManager.getInstance();
        webCookieManager = WebCookieManager.getInstance(context);
        settingManager = SettingManager.getInstance(context);
        permissionManager = PermissionManager.getInstance(context);
        
        // 初始化WebSocket管理器
        webSocketManager = WebSocketManager.getInstance(context);
        
        // 输出分类过滤配置诊断信息
        CategoryFilterUtils.logFilterStatus();
    }
    
    /**
     * 检查应用安装状态，处理应用重装逻辑
     */
    private void checkAppInstallState() {
        try {
            // 使用SharedPreferences记录应用的安装状态和版本信息
            android.content.SharedPreferences prefs = getSharedPreferences("app_install_info", MODE_PRIVATE);
            
                // 获取存储的应用版本和安装时间
                String storedVersion = prefs.getString("app_version", null);
                // getPackageInfo declares NameNotFoundException. Any exception here skips all the
                // writes below, so the flags keep their values from the last successful launch.
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String currentVersion = packageInfo.versionName;
                long installTime = packageInfo.firstInstallTime;
                long updateTime = packageInfo.lastUpdateTime;
            
            // 判断是否为首次安装、更新或应用重装
            boolean isFirstInstall = storedVersion == null;
            // The version strings are compared exactly. A stored "1.0" with a current "1.1" gives
            // true, while a null stored value short-circuits to false through isFirstInstall.
            boolean isUpdated = !isFirstInstall && !storedVersion.equals(currentVersion);
            // For example, installTime 1000 and updateTime 3500 differ by 2500 ms, which is under
            // 5000, so the result is true. A fresh first install usually has equal times, so it is
            // flagged here as well.
            boolean isReinstalled = Math.abs(installTime - updateTime) < 5000; // 安装时间和更新时间非常接近，说明是重新安装
            
            AppLogger.d(TAG, "应用安装状态: " + (isFirstInstall ? "新安装" : (isUpdated ? "更新" : "正常启动")) + 
                       (isReinstalled ? " (应用重装)" : "") + ", 版本: " + currentVersion);
            
            // 更新存储的应用版本和安装时间
            android.content.SharedPreferences.Editor editor = prefs.edit();
            editor.putString("app_version", currentVersion);
            // This records the current launch time, not packageInfo.firstInstallTime, so the value
            // is overwritten on every launch that gets this far.
            editor.putLong("install_time", System.currentTimeMillis());
            editor.putBoolean("is_new_install", isFirstInstall);
            editor.putBoolean("is_update", isUpdated);
            editor.putBoolean("is_reinstall", isReinstalled);
            // commit writes synchronously on the calling thread and returns before initUserManager
            // reads the same preferences file.
            editor.commit(); // 使用同步提交确保数据保存成功
            
            
        } catch (Exception e) {
            // Only a fixed message is logged and the exception itself is dropped. Startup
            // continues with whatever flags were stored before.
            AppLogger.e(TAG, "检查应用安装状态失败");
        }
    }
    
    /**
     * 初始化用户管理器 - 实现应用重装后的登录状态恢复
     */
    private void initUserManager() {
        // 初始化用户数据管理器和登录历史管理器
        userInfoManager = UserInfoManager.getInstance(context);
        loginHistoryManager = LoginHistoryManager.getInstance(context);
        
        // 获取应用安装和更新状态，这些信息在checkAppInstallState中已保存
        android.content.SharedPreferences prefs = getSharedPreferences("app_install_info", MODE_PRIVATE);
        // Both flags default to false when checkAppInstallState has never stored them, so that
        // case is logged as a normal start.
        boolean isNewInstall = prefs.getBoolean("is_new_install", false);
        boolean isReinstall = prefs.getBoolean("is_reinstall", false);
        
        AppLogger.d(TAG, "开始恢复用户登录状态，当前应用状态: " + 
                  (isNewInstall ? "新安装" : (isReinstall ? "重装" : "正常启动")));
        
        // 确保用户状态的恢复已经发生
        userInfoManager.attemptToRestoreUserState();
        
        // 再次检查登录状态，验证恢复结果
        if (userInfoManager.isLoggedIn()) {
            AppLogger.d(TAG, "应用启动时成功恢复用户登录状态: " + 
                      "用户=" + (userInfoManager.getUserInfo() != null ? userInfoManager.getUserInfo().getUsername() : "未知") + 
                      ", token存在=" + (userInfoManager.getToken() != null) + 
                      (isReinstall ? " (重装后恢复)" : ""));
            
            // 同步token到TokenManager（确保网络请求能够使用这个token）
            String token = userInfoManager.getToken();
            // Null and empty tokens are both skipped, which leaves TokenManager as it was. No
            // clearToken call is made in that case.
            if (token != null && !token.isEmpty()) {
                TokenManager.saveToken(token);
                AppLogger.d(TAG, "已同步token到TokenManager");
            }
            
            // 如果是重装后的恢复，确保我们记录了用户的登录信息到应用内各个存储位置
            if (isReinstall) {
                String currentToken = userInfoManager.getToken();
                UserInfo userInfo = userInfoManager.getUserInfo();
                
                // The re-sync runs only when both the token and the user info are non-null. A
                // logged-in state with missing user info is left unchanged.
                if (currentToken != null && userInfo != null) {
                    // 重装后，确保所有存储位置都有一致的登录信息
                    userInfoManager.updateUserInfo(currentToken, userInfo);
                    AppLogger.d(TAG, "应用重装后，已重新同步用户登录信息到各存储位置");
                }
            }
        } else {
            // 确保token也被清除
            TokenManager.clearToken();
            AppLogger.d(TAG, "应用启动时未能恢复用户登录状态，用户未登录");
        }
    }
    
    /**
     * 初始化分类过滤配置
     * 从服务器获取最新的过滤配置并应用到CategoryFilterUtils
     */
    private void initCategoryFilterConfig() {
        // 在后台线程中执行，避免阻塞主线程
        new Thread(() -> {
            // The work runs on a new plain thread. Any exception is logged and ends the thread,
            // with no retry.
            try {
                AppLogger.d(TAG, "开始初始化服务器控制的分类过滤配置");
                
                // 强制刷新服务器配置，确保获取最新数据
                CategoryFilterUtils.refreshServerConfig();
                
                AppLogger.d(TAG, "分类过滤配置初始化完成");
                
            } catch (Exception e) {
                AppLogger.e(TAG, "初始化分类过滤配置失败", e);
            }
        }).start();
    }
    
    // 提供全局访问点获取设置管理器实例
    public static SettingManager getSettingManager() {
        return settingManager;
    }
    
    // 提供全局访问点获取新首页数据管理器实例
    public static NewHomeDataManager getNewHomeDataManager() {
        return newHomeDataManager;
    }
    

    
    // 提供全局访问点获取WebCookieManager实例
    public static WebCookieManager getWebCookieManager() {
        return webCookieManager;
    }
    
    // 返回与getNewHomeDataManager相同的实例
    public static NewHomeDataManager getDataManager() {
        return newHomeDataManager;
    }
    
    public static UserInfoManager getUserInfoManager() {
        return userInfoManager;
    }
    
    // 提供全局访问点获取HomeDataManager实例
    public static HomeDataManager getHomeDataManager() {
        return homeDataManager;
    }
    
    public static LoginHistoryManager getLoginHistoryManager() {
        return loginHistoryManager;
    }
    
    public static PermissionManager getPermissionManager() {
        return permissionManager;
    }
    
    // 提供全局访问点获取WebSocketManager实例
    public static WebSocketManager getWebSocketManager() {
        return webSocketManager;
    }

    
    /**
     * 获取Application的静态Context
     */
    public static Context getContext() {
        // This is the application context captured in onCreate, so it does not hold an activity.
        // It is null if read before onCreate runs.
        return context;
    }
}
