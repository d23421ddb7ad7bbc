package com.cyridor.android.model;

import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.BaseListDataReponse;
import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.bean.SearchChenyuanYbkThreadsRequest;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.model.base.ApiService;
import com.cyridor.android.util.CategoryFilterUtils;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Searches threads by category, page, keyword, sort and isAuther. Results or failures go to the
 * given Retrofit callback; loadThreadData returns whether the request went out.
 */
public class SearchChenyuanYbkThreadsHttpModel {
    private static final String TAG = "SearchHttpModel";
    /**
     * Static, so it is shared by every instance. Any call within 500 ms of the last accepted one
     * is dropped, whatever its parameters.
     */
    private static long lastRequestTime = 0;

    public boolean loadThreadData(int categoryId, int page, String keyword, int sort, int isAuther,
                              Callback<BaseListDataReponse<NewHomeData>> callback) {
        // 检查华为鸿蒙设备的分类屏蔽
        if (CategoryFilterUtils.shouldBlockCategory(categoryId)) {
            AppLogger.w(TAG, "华为鸿蒙设备屏蔽搜索分类: " + categoryId);
            if (callback != null) {
                // 这里我们让它继续执行，但记录日志
                AppLogger.d(TAG, "将被屏蔽的分类改为搜索全部分类");
                // The blocked category becomes 0 (all categories) only when a callback was given.
                // With a null callback the original id is kept.
                categoryId = 0; // 改为搜索全部分类
            }
        }
    UserInfoManager userInfoManager = MyApplication.getUserInfoManager();
    // Reloaded before each search so that a token saved since the last read is the one sent.
    userInfoManager.loadFromPreferences();
    String token = userInfoManager.getToken();
    
    // 记录认证状态
    AppLogger.d(TAG, "搜索API使用的token: " + (token != null && !token.isEmpty() ? "有效token" : "token为空"));
    
    // 如果token为空，建议用户登录以获得更好的搜索体验
    if (token == null || token.isEmpty()) {
        AppLogger.w(TAG, "搜索时token为空，尝试匿名搜索或提示用户登录");
    }
    
    SearchChenyuanYbkThreadsRequest request = new SearchChenyuanYbkThreadsRequest(
        categoryId, page, keyword, sort, isAuther);
    
    // 添加请求去重逻辑
    long currentTime = System.currentTimeMillis();
    
    // Example: accepted at t=1000, a call at t=1400 is dropped and one at t=1500 goes out. A
    // dropped call never reaches the callback and returns false.
    if (currentTime - lastRequestTime < 500) { // 500ms内的重复请求将被忽略
        AppLogger.d(TAG, "忽略500ms内的重复请求");
        return false;
    }
    
    lastRequestTime = currentTime;

    try {
        // 重新创建API服务以确保使用最新的token
        ApiService apiService = ApiClient.getClient(token).create(ApiService.class);
        Call<BaseListDataReponse<NewHomeData>> call = apiService.searchCategories(request);
        AppLogger.d(TAG, "正在发送搜索请求: category=" + categoryId + ", keyword=" + keyword);
        call.enqueue(callback);
        return true;
    } catch (Exception e) {
        AppLogger.e(TAG, "创建API请求失败: " + e.getMessage());
        if (callback != null) {
            // The Call passed here is null, so the callback must not use it.
            callback.onFailure(null, new Throwable("创建API请求失败: " + e.getMessage()));
        }
        return false;
    }
    }
}
