package com.cyridor.android.network;

import com.cyridor.android.api.ApiConfig;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * App API 客户端（ApiConfig.getBaseUrl()），每个请求带上默认请求头；
 * 接口方法自己传入的请求头（如 Authorization）保持不变
 */
public class ApiClient {
    private static final int TIMEOUT = 30; // 超时时间，单位秒
    private static ApiClient instance;
    private final ApiService apiService;

    private ApiClient() {
        apiService = createRetrofit(ApiConfig.getBaseUrl(), true).create(ApiService.class);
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

    /**
     * 创建 Retrofit 实例；withDefaultHeaders 为 true 时在发送时读取 ApiConfig.getDefaultHeaders()
     * （其中 Authorization 取自 TokenManager），只补充请求中还没有的请求头
     */
    public static Retrofit createRetrofit(String baseUrl, boolean withDefaultHeaders) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS);
        if (withDefaultHeaders) {
            httpClient.addInterceptor(chain -> {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                for (Map.Entry<String, String> entry : ApiConfig.getDefaultHeaders().entrySet()) {
                    if (original.header(entry.getKey()) == null) {
                        requestBuilder.header(entry.getKey(), entry.getValue());
                    }
                }
                return chain.proceed(requestBuilder.build());
            });
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
