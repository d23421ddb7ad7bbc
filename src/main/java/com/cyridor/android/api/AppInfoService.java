package com.cyridor.android.api;

import com.cyridor.android.model.AppInfoResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * AppInfo API 服务接口
 * 定义获取应用信息相关的API
 */
public interface AppInfoService {
    /**
     * 获取应用信息（版本号等）
     *
     * @return 应用信息响应
     */
    @GET("/v2/app-info")
    Call<AppInfoResponse> getAppInfo();
}
