/*
 * Fetches the current user's profile with an HttpURLConnection GET on a new background thread and
 * reports the outcome through UserInfoCallback on the given Handler. setToken must be called with
 * a non-empty value first, otherwise getUserInfo fails at once with no network call; the request
 * headers themselves come only from ApiConfig.getDefaultHeaders. Success needs HTTP 200, a parsed
 * body, code 0 and non-null data; every other outcome becomes a failure carrying the server
 * message, the status code or the thrown exception.
 */
package com.cyridor.android.model;

import android.os.Handler;

import com.google.gson.Gson;
import com.cyridor.android.api.ApiConfig;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.bean.UserInfoResponse;
import com.cyridor.android.manager.AppLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MineModel {
    private static final String TAG = "MineModel";
    private Handler handler;
    private String token;
    
    public void setToken(String token) {
        this.token = token;
    }

    public void getUserInfo(Handler handler, UserInfoCallback callback) {
        this.handler = handler;
        String url = ApiConfig.getBaseUrl() + "v1/user/info";
        
        if (token == null || token.isEmpty()) {
            AppLogger.e(TAG, "获取用户信息失败：token为空");
            // The early failure is posted rather than called directly, so the callback runs
            // through the Handler on this path too.
            handler.post(() -> callback.onFailure(new Exception("token为空")));
            return;
        }

        AppLogger.d(TAG, "开始获取用户信息，URL: " + url);
        new Thread(() -> {
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            try {
                URL requestUrl = new URL(url);
                conn = (HttpURLConnection) requestUrl.openConnection();
                conn.setRequestMethod("GET");
                // Eight-second limits for connecting and for reading; exceeding either throws and
                // lands in the catch block.
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);
                
                // 添加请求头
                Map<String, String> defaultHeaders = ApiConfig.getDefaultHeaders();
                for (Map.Entry<String, String> entry : defaultHeaders.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
                
                int responseCode = conn.getResponseCode();
                AppLogger.d(TAG, "响应码: " + responseCode);

                // Any status other than 200, including other 2xx codes, is reported as a failure
                // without reading the body.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    // With no charset given, InputStreamReader uses the platform default, which is
                    // UTF-8 on Android.
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine strips line breaks, so the body is joined into one line before
                    // parsing.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }

                    String responseStr = response.toString();
                    AppLogger.d(TAG, "响应内容: " + responseStr);

                    Gson gson = new Gson();
                    UserInfoResponse userInfoResponse = gson.fromJson(responseStr, UserInfoResponse.class);
                    
                    if (userInfoResponse != null && userInfoResponse.getCode() == 0 && userInfoResponse.getData() != null) {
                        handler.post(() -> callback.onSuccess(userInfoResponse.getData()));
                    } else {
                        // A reply that parsed but failed the checks reports the server's msg,
                        // which may itself be null; only a null parse result gives the fixed
                        // unknown-error text.
                        String errorMsg = userInfoResponse != null ? userInfoResponse.getMsg() : "未知错误";
                        handler.post(() -> callback.onFailure(new Exception(errorMsg)));
                    }
                } else {
                    handler.post(() -> callback.onFailure(new Exception("HTTP请求失败，状态码: " + responseCode)));
                }
            } catch (Exception e) {
                AppLogger.e(TAG, "请求异常: " + e.getMessage(), e);
                handler.post(() -> callback.onFailure(e));
            } finally {
                // Cleanup errors are only printed and never reach the callback.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public interface UserInfoCallback {
        void onSuccess(UserInfo userInfo);
        void onFailure(Exception e);
    }
}
