/*
 * Performs one HTTP call per new thread with HttpURLConnection and hands the parsed envelope to
 * the caller through the given Handler. request is package-private and is also used by
 * CommonNetworkRequestWithList. Unlike that class, postRequest does not test the code field: it
 * passes code, data and msg to onSuccess for the caller to judge.
 */
package com.cyridor.android.model.base;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyridor.android.bean.SingleObjectResponse;
import com.cyridor.android.manager.AppLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 基于 HttpURLConnection 的单对象请求：在新线程中请求，结果通过传入的 Handler 回调
 */
public class SingleObjectNetworkRequest {
    private static final String TAG = "SingleObjectNetworkRequest";

    public interface Callback<T> {
        void onSuccess(int code, T data, String message);
        void onFailure(Exception e);
    }

    public static <T> void postRequest(Handler handler, TypeToken<SingleObjectResponse<T>> typeToken, String url, String method,
                                       String jsonBody, Map<String, String> headers, Callback<T> callback) {
        new Thread(() -> {
            try {
                // A 4xx or 5xx response that has an error body still reaches the parser, and then
                // onSuccess, with whatever code that body carries.
                String body = request(url, method, jsonBody, headers);
                SingleObjectResponse<T> response = new Gson().fromJson(body, typeToken.getType());
                if (response == null) {
                    throw new Exception("响应为空");
                }
                handler.post(() -> callback.onSuccess(response.getCode(), response.getData(), response.getMsg()));
            } catch (Exception e) {
                AppLogger.e(TAG, "请求失败: " + url, e);
                handler.post(() -> callback.onFailure(e));
            }
        }).start();
    }

    /**
     * 发送请求并返回响应体文本；HTTP 错误时读取错误流，由调用方根据响应字段判断结果
     */
    static String request(String url, String method, String jsonBody, Map<String, String> headers) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            // 10 s to connect and 15 s per read. A stall beyond either throws
            // SocketTimeoutException, which is reported through onFailure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (jsonBody != null) {
                // This is set after the caller's headers, so it replaces any Content-Type they
                // passed whenever a body is sent.
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setDoOutput(true);
                // All request properties must already be set at this point, because
                // getOutputStream opens the connection.
                try (OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8")) {
                    out.write(jsonBody);
                }
            }
            int responseCode = conn.getResponseCode();
            // getErrorStream returns null when the server sent no body. For example, a 404 with
            // nothing after the headers becomes the exception "HTTP 404".
            InputStream is = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (is == null) {
                throw new Exception("HTTP " + responseCode);
            }
            StringBuilder response = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without their line breaks, which JSON parsing does not
                    // need.
                    response.append(line);
                }
            }
            AppLogger.d(TAG, "Response Code: " + responseCode + ", url: " + url);
            return response.toString();
        } finally {
            // Runs on every path, including the exceptions thrown above.
            conn.disconnect();
        }
    }
}
