/*
 * Fetches one page of a user's threads by reusing the thread search endpoint, with the username as
 * keyword, category 0 and isAuther set to 1. The Retrofit result is unwrapped here. Only an HTTP
 * success whose body carries code 200 reaches the caller's onResponse, and it carries the bare
 * list. Every other outcome goes to onFailure, including a failure to build the request. Unlike
 * SearchChenyuanYbkThreadsHttpModel, it has no 500 ms debounce and does not reload the token from
 * preferences first.
 */
package com.cyridor.android.model;

import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.BaseListDataReponse;
import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.bean.SearchChenyuanYbkThreadsRequest;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.model.base.ApiService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用户主题数据模型
 */
public class UserThreadsModel {
    private static final String TAG = "UserThreadsModel";

    /**
     * 获取用户发布的主题列表
     * @param username 用户名
     * @param page 页码
     * @param callback 回调
     */
    public void getUserThreads(String username, int page, final Callback<List<NewHomeData>> callback) {
        // A null token is accepted because ApiClient.getClient swaps it for an empty string.
        String token = MyApplication.getUserInfoManager().getToken();
        
        // 使用搜索API，通过用户名搜索获取用户的主题
        SearchChenyuanYbkThreadsRequest request = new SearchChenyuanYbkThreadsRequest(
            0,          // categoryId - 0表示全部分类
            page,       // page - 页码
            username,   // keyword - 使用用户名作为搜索关键词
            0,          // sort
            1           // isAuther
        );
        
        try {
            ApiClient.getClient(token).create(ApiService.class)
                .searchCategories(request)
                .enqueue(new retrofit2.Callback<BaseListDataReponse<NewHomeData>>() {
                    @Override
                    public void onResponse(Call<BaseListDataReponse<NewHomeData>> call,
                                         Response<BaseListDataReponse<NewHomeData>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            BaseListDataReponse<NewHomeData> reponse = response.body();
                            // An HTTP 2xx with a body is not enough: the body's own code must also
                            // be 200, or that code is reported through onFailure.
                            if (reponse.getCode() == 200) {
                                AppLogger.d(TAG, "获取用户主题成功: " + reponse.getData().size() + "条数据");
                                // Response.success rewraps the data list as a new successful
                                // Response, so the caller gets the list rather than the envelope.
                                callback.onResponse(call, Response.success(reponse.getData()));
                            } else {
                                AppLogger.e(TAG, "获取用户主题失败: " + reponse.getCode());
                                callback.onFailure(call, new Throwable("获取失败，错误码: " + reponse.getCode()));
                            }
                        } else {
                            AppLogger.e(TAG, "获取用户主题响应错误: " + response.code());
                            callback.onFailure(call, new Throwable("服务器响应错误: " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseListDataReponse<NewHomeData>> call, Throwable t) {
                        AppLogger.e(TAG, "获取用户主题请求失败: " + t.getMessage());
                        callback.onFailure(call, t);
                    }
                });
        } catch (Exception e) {
            AppLogger.e(TAG, "创建API请求失败: " + e.getMessage());
            // The call argument is null here because no request was created.
            callback.onFailure(null, new Throwable("创建API请求失败: " + e.getMessage()));
        }
    }

    /**
     * 回调接口
     */
    public interface Callback<T> {
        /**
         * Every path invokes the callback without a null check, so callers must pass a non-null
         * one.
         */
        void onResponse(Call call, Response<T> response);
        void onFailure(Call call, Throwable t);
    }
}
