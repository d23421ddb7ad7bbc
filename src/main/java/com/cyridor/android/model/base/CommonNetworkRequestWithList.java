/*
 * Runs a request on a fresh thread through SingleObjectNetworkRequest.request and parses the body
 * with Gson using the caller's TypeToken. It then posts exactly one callback through the Handler,
 * so the callback runs on that Handler's thread.
 */
package com.cyridor.android.model.base;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyridor.android.bean.BaseResponse;
import com.cyridor.android.manager.AppLogger;

import java.util.List;
import java.util.Map;

/**
 * 基于 HttpURLConnection 的列表请求：在新线程中请求，code 为 200 或 0 时通过传入的 Handler
 * 回调 data 列表，否则以 msg 回调失败
 */
public class CommonNetworkRequestWithList {
    private static final String TAG = "CommonNetworkRequestWithList";

    public interface Callback<T> {
        void onSuccess(List<T> result);
        void onFailure(Exception e);
    }

    public static <T> void postBaseRequest(Handler handler, TypeToken<BaseResponse<T>> typeToken, String url, String method,
                                           String jsonBody, Map<String, String> headers, Callback<T> callback) {
        new Thread(() -> {
            try {
                String body = SingleObjectNetworkRequest.request(url, method, jsonBody, headers);
                BaseResponse<T> response = new Gson().fromJson(body, typeToken.getType());
                // Gson returns null for an empty body, so that case ends up here instead of in
                // onSuccess.
                if (response == null) {
                    throw new Exception("响应为空");
                }
                // Both 200 and 0 count as success. For example, code 500 turns msg into the
                // exception passed to onFailure.
                if (response.getCode() != 200 && response.getCode() != 0) {
                    throw new Exception(response.getMsg());
                }
                handler.post(() -> callback.onSuccess(response.getData()));
            } catch (Exception e) {
                AppLogger.e(TAG, "请求失败: " + url, e);
                handler.post(() -> callback.onFailure(e));
            }
        }).start();
    }
}
