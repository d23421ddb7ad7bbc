/*
 * Keeps the authorization token in the private "auth_prefs" preferences file under a single key.
 * ApiConfig.getAuthorization reads it back for each request, so a save or clear here changes the
 * next request's header. Log lines show only "***" or "null", never the value.
 */
package com.cyridor.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyridor.android.MyApplication;
import com.cyridor.android.manager.AppLogger;

/**
 * Token管理类
 * 用于统一管理和永久保存应用的授权Token
 */
public class TokenManager {
    private static final String TAG = "TokenManager";
    private static final String PREF_NAME = "auth_prefs"; // SharedPreferences文件名
    private static final String KEY_TOKEN = "auth_token";  // Token存储的key名

    /**
     * 永久保存Token到SharedPreferences
     * @param token 要保存的token值
     */
    public static void saveToken(String token) {
        AppLogger.d(TAG, "保存Token: " + (token != null ? "***" : "null"));
        
        SharedPreferences prefs = MyApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Storing null through putString removes the key, so saveToken(null) has the same effect
        // as clearToken.
        editor.putString(KEY_TOKEN, token);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getToken call right after already sees the new value.
        editor.apply();
    }

    /**
     * 从SharedPreferences获取Token
     * @return 保存的token，如果没有则返回null
     */
    public static String getToken() {
        SharedPreferences prefs = MyApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        
        AppLogger.d(TAG, "获取Token: " + (token != null ? "***" : "null"));
        return token;
    }

    /**
     * 清除已保存的Token
     */
    public static void clearToken() {
        AppLogger.d(TAG, "清除Token");
        
        SharedPreferences prefs = MyApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_TOKEN);
        editor.apply();
    }

}
