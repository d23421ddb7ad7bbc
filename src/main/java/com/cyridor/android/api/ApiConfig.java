/*
 * Holds the server addresses and builds the header set sent with every request. getDefaultHeaders
 * collects four values: a device identifier, which stays empty until the agreement flag in
 * "app_settings" is set; the package name and version; a SHA-256 hex digest of those two joined;
 * and the stored token from TokenManager. The device and token helpers reach storage through
 * MyApplication.getContext(), so they need the application context to exist first. The URL getters
 * only join constants and keep no state.
 */
package com.cyridor.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.Log;

import com.cyridor.android.MyApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class ApiConfig {
    public static final String HOST = "app.forum.example";
    public static final int HTTPS_PORT = 9195;
    public static final int HTTP_PORT = 9196;
    public static final String ALIPAY_URL = "http://app.forum.example:9989/";
    public static final String AGENT_REGISTER_PAY_URL = "http://app.forum.example:9989/";
    
    // API路径常量
    public static final String CREATE_REPLY_API = "v2/create-reply";
    
    
    /**
     * Uses the HTTPS address by default, so callers that need plain HTTP must pass false
     * explicitly.
     */
    public static String getBaseUrl(){
        return getBaseUrl(true);
    }

    /**
     * 获取创建回复API的完整URL
     * @return 创建回复API URL
     */
    public static String getCreateReplyUrl() {
        // The base ends in "/" and CREATE_REPLY_API has no leading slash, so the result is the
        // base followed directly by "v2/create-reply".
        return getBaseUrl() + CREATE_REPLY_API;
    }
    
    // 根据useHttps选择HTTPS或HTTP地址
    public static String getBaseUrl(boolean useHttps) {
        // Both variants end in "/", which Retrofit requires of a base URL; relative paths such as
        // "v1/banners" are appended after it.
        return useHttps ? "https://" + HOST + ":" + HTTPS_PORT + "/" : "http://" + HOST + ":" + HTTP_PORT + "/";
    }

    public static String getAlipayUrl() {
        return ALIPAY_URL;
    }
    
    public static String getAgentRegisterPayUrl() {
        return AGENT_REGISTER_PAY_URL;
    }

    /**
     * Returns "" rather than null both when consent is missing and when the preference read
     * throws, so header code can use the value without null checks; ANDROID_ID is read only after
     * the flag is true.
     */
    public static String getDeviceId() {
        // 检查用户是否已同意隐私协议
        try {
            SharedPreferences prefs = MyApplication.getContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
            boolean agreementAccepted = prefs.getBoolean("agreement_accepted", false);
            
            if (!agreementAccepted) {
                // 如果用户未同意隐私协议，不获取ANDROID_ID
                android.util.Log.d("ApiConfig", "用户未同意隐私协议，不获取ANDROID_ID");
                return "";
            }
        } catch (Exception e) {
            // 如果检查失败，为安全起见不获取ANDROID_ID
            android.util.Log.e("ApiConfig", "检查隐私协议状态失败，不获取ANDROID_ID", e);
            return "";
        }
        
        // 只有在用户同意隐私协议后才获取ANDROID_ID
        return android.provider.Settings.Secure.getString(
            MyApplication.getContext().getContentResolver(),
            android.provider.Settings.Secure.ANDROID_ID
        );
    }
    
    /**
     * Produces "package version" joined by one space; if the package lookup throws, only the
     * package name is returned, so the header and hash still get a value.
     */
    public static String getAppInfo() {
        Context context = MyApplication.getContext();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return context.getPackageName() + " " + packageInfo.versionName;
        } catch (Exception e) {
            return context.getPackageName();
        }
    }
    
    public static String getXHash(String deviceId, String appInfo) {
        try {
            // Before consent deviceId is "", so the digest then covers appInfo alone and changes
            // once the identifier becomes available.
            String input = deviceId + appInfo;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(input.getBytes());
            StringBuilder hexString = new StringBuilder();
            
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes from sign-extending: byte -1 becomes
                // "ff", and 0x0a becomes "a", which the padding below turns into "0a", so the
                // result is always 64 hex characters.
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // An empty string here still lets the header map be filled.
            return "";
        }
    }

    public static String getAuthorization() {
        String token = TokenManager.getToken();
        // OkHttp rejects null header values, so a missing token is sent as an empty Authorization
        // header.
        return token != null ? token : "";
    }
    
    /**
     * Builds a new map on each call, so consent, version and token are read again for every
     * request; a token saved through TokenManager applies to the next request without rebuilding
     * any client.
     */
    public static Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        String deviceId = getDeviceId();
        String appInfo = getAppInfo();
        String xHash = getXHash(deviceId, appInfo);
        String authorization = getAuthorization();
        
        headers.put("X-Device-ID", deviceId);
        headers.put("X-App-Info", appInfo);
        headers.put("X-Hash", xHash);
        headers.put("Authorization", authorization);
        headers.put("Content-Type", "application/json");
        
        // 授权信息不写入日志
        android.util.Log.i("ApiConfig", "getDefaultHeaders: X-Device-ID=" + deviceId + ", X-App-Info=" + appInfo + ", X-Hash=" + xHash + ", Authorization=" + (authorization.isEmpty() ? "" : "***"));
        
        return headers;
    }
}
