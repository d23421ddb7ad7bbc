/*
 * Requests a verification code by POSTing the mobile number as a URL-encoded form on a new
 * background thread, then parses the reply body with Gson into PhoneVerifyCodeResponse. Results
 * return through a static main-thread Handler, so Callback methods run on the UI thread. HTTP
 * error statuses are not failures here: the error body is parsed and passed to onSuccess, and only
 * exceptions reach onFailure, leaving the caller to inspect the response contents.
 */
package com.cyridor.android.model;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.cyridor.android.api.ApiConfig;
import com.cyridor.android.bean.PhoneVerifyCodeResponse;
import com.cyridor.android.manager.AppLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class PhoneVerifyCodeModel {
    private static final String REQUEST_URL = ApiConfig.getBaseUrl() + "v1/get-verification-code";
    /**
     * Created once at class load and bound to the main Looper, so callers supply no Handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static String TAG = "PhoneVerifyCode";
    public interface Callback {
        void onSuccess(PhoneVerifyCodeResponse response);
        void onFailure(Exception e);
    }

    public static void requestVerifyCode(String mobile, Callback callback) {
        new Thread(() -> {
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(REQUEST_URL);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);

                // 添加请求头
                Map<String, String> defaultHeaders = ApiConfig.getDefaultHeaders();
                for (Map.Entry<String, String> entry : defaultHeaders.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
                // 表单参数方式
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                conn.setDoOutput(true);
                // URLEncoder turns characters such as + into %2B; a null mobile throws
                // NullPointerException here and ends in onFailure.
                String formBody = "mobile=" + URLEncoder.encode(mobile, "UTF-8");
                AppLogger.d(TAG, "Request Body: " + formBody);
                // try-with-resources closes the writer, and with it the output stream, before the
                // response is read.
                try (OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8")) {
                    out.write(formBody);
                    out.flush();
                }

                AppLogger.d(TAG,"读取响应");
                int responseCode = conn.getResponseCode();
                AppLogger.d(TAG, "Response Code: " + responseCode);
                // Status 400 or above is read from the error stream because getInputStream throws
                // for those codes; if the error stream is null, building the reader throws and the
                // catch reports onFailure.
                InputStream is = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                AppLogger.d(TAG,"response："+response.toString());
                // An empty body makes Gson return null, and that null is what onSuccess receives.
                PhoneVerifyCodeResponse res = new Gson().fromJson(response.toString(), PhoneVerifyCodeResponse.class);
                mainHandler.post(() -> {
                    // The null check happens on the main thread, so with no callback the request
                    // still runs and its result is discarded.
                    if (callback != null) {
                        AppLogger.d(TAG, "onSuccess");
                        callback.onSuccess(res);
                    }
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    if (callback != null) {
                        AppLogger.d(TAG, "onFailure" + e);
                        callback.onFailure(e);
                    }
                });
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

}
