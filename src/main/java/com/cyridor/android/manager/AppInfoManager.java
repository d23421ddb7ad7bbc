/*
 * Fetches app info over Retrofit and hands the result to a callback supplied by the caller. It
 * also has a helper that reads one keyed value from a response. The singleton keeps no request
 * state. Each fetchAppInfo call enqueues its own asynchronous request, and that request reports
 * back through either onSuccess or onError.
 */
package com.cyridor.android.manager;

import com.cyridor.android.api.AppInfoClient;
import com.cyridor.android.model.AppInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppInfoManager {
    private static final String TAG = "AppInfoManager";
    private static AppInfoManager instance;
    private AppInfoResponse.AppInfoItem[] appInfoItems;

    private AppInfoManager() {
    }


    /**
     * Creates the single instance lazily. The method is synchronized so that two threads making
     * the first call at the same time cannot build two instances.
     */
    public static synchronized AppInfoManager getInstance() {
        if (instance == null) {
            instance = new AppInfoManager();
        }
        return instance;
    }

    public interface AppInfoCallback {
        void onSuccess(AppInfoResponse response);
        void onError(String errorMessage);
    }

    public void fetchAppInfo(final AppInfoCallback callback) {
        AppInfoClient.getInstance().getAppInfoService().getAppInfo()
                .enqueue(new Callback<AppInfoResponse>() {
                    @Override
                    public void onResponse(Call<AppInfoResponse> call, Response<AppInfoResponse> response) {
                        // A 2xx status with a null body is treated as an error. It goes to
                        // onError, reported by its HTTP code.
                        if (response.isSuccessful() && response.body() != null) {
                            AppInfoResponse data = response.body();

                            AppLogger.d(TAG, "成功获取应用信息: " + (data.getData() != null ? data.getData().size() : 0) + " 项");

                            callback.onSuccess(data);
                        } else {
                            callback.onError("服务器响应错误: " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<AppInfoResponse> call, Throwable t) {
                        // Transport failures, such as having no network, arrive here and not in
                        // onResponse. The error text is the throwable's message.
                        AppLogger.e(TAG, "获取应用信息失败", t);
                        callback.onError("网络请求失败: " + t.getMessage());
                    }
                });
    }


    // 便捷方法：根据key获取值
    public String getValue(AppInfoResponse appInfoResponse, String key, String defaultValue) {
        // Returns defaultValue when the response or its data list is null. It also returns
        // defaultValue when the looked-up value is an empty string.
        if (appInfoResponse != null && appInfoResponse.getData() != null) {
            String value = appInfoResponse.getValueByKey(key);
            return !value.isEmpty() ? value : defaultValue;
        }
        return defaultValue;
    }

}
