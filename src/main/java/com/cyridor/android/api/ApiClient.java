/*
 * Builds one shared ApiService for the payment server on first use. getInstance creates the client
 * under a class-wide lock, and every later call returns that same instance and its single service.
 */
package com.cyridor.android.api;

/**
 * 支付服务器客户端（ApiConfig.getAlipayUrl()），每个请求带上默认请求头，
 * 用户令牌在发送时从 TokenManager 读取
 */
public class ApiClient {
    private static ApiClient instance;
    private final ApiService apiService;

    private ApiClient() {
        // Calls the network package's ApiClient, which has the same simple name, so the fully
        // qualified name is required here.
        apiService = com.cyridor.android.network.ApiClient.createRetrofit(ApiConfig.getAlipayUrl(), true)
                .create(ApiService.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
