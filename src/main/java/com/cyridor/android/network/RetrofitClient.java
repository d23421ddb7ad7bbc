package com.cyridor.android.network;

/**
 * Retrofit 客户端：App API 与支付宝银行卡校验接口（https://ccdcapi.alipay.com/，不带请求头，
 * 其上只有 validateBankCard 可用）
 */
public class RetrofitClient {
    private static final String ALIPAY_BANK_API_URL = "https://ccdcapi.alipay.com/";
    private static RetrofitClient instance;
    private final ApiService alipayApiService;

    private RetrofitClient() {
        alipayApiService = ApiClient.createRetrofit(ALIPAY_BANK_API_URL, false).create(ApiService.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public ApiService getApiService() {
        return ApiClient.getInstance().getApiService();
    }

    public ApiService getAlipayApiService() {
        return alipayApiService;
    }
}
