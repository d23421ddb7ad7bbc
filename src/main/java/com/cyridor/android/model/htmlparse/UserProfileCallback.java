package com.cyridor.android.model.htmlparse;

/**
 * 用户资料获取回调接口
 */
public interface UserProfileCallback {
    /**
     * 成功获取用户信息时调用
     * @param userProfile 用户信息
     */
    void onSuccess(UserProfile userProfile);
    
    /**
     * 获取用户信息失败时调用
     * @param error 错误信息
     */
    void onFailure(String error);
}
