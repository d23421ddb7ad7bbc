/*
 * Creates one shared Retrofit client for the app-info endpoint on the HTTPS base. Each outgoing
 * request passes through an interceptor that copies in the headers from
 * ApiConfig.getDefaultHeaders. Responses are parsed with Gson into the types declared by
 * AppInfoService. Callers get the service through getInstance().getAppInfoService().
 */
package com.cyridor.android.api;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * AppInfo API 客户端
 * 负责创建和管理与应用信息相关的API客户端
 */
public class AppInfoClient {
    /**
     * Computed once when the class loads, so this client always targets the HTTPS address.
     */
    private static final String BASE_URL = ApiConfig.getBaseUrl(true);
    private static final int TIMEOUT = 30; // 超时时间，单位秒
    private static final String TAG = "AppInfoClient";
    private static AppInfoClient instance;
    private final Retrofit retrofit;
    private final AppInfoService appInfoService;

    private AppInfoClient() {
        // 创建OkHttpClient并配置超时时间
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS);

        // 添加拦截器
        httpClient.addInterceptor(chain -> {
            okhttp3.Request original = chain.request();
            
            // 创建新的请求构建器
            okhttp3.Request.Builder requestBuilder = original.newBuilder();
            
            // 添加默认的headers
            Map<String, String> defaultHeaders = ApiConfig.getDefaultHeaders();
            for (Map.Entry<String, String> entry : defaultHeaders.entrySet()) {
                // header() replaces any existing value with the same name, so these defaults
                // override a header of the same name set on an individual call.
                requestBuilder.header(entry.getKey(), entry.getValue());
            }
            
            okhttp3.Request request = requestBuilder.build();
            
            // The default headers are computed again for each request, so token or consent changes
            // take effect without rebuilding this client.
            return chain.proceed(request);
        });

        // 创建Retrofit实例
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // 创建服务接口实例
        appInfoService = retrofit.create(AppInfoService.class);
    }

    /**
     * 获取AppInfoClient单例实例
     *
     * @return AppInfoClient实例
     */
    public static synchronized AppInfoClient getInstance() {
        // getInstance is synchronized, so concurrent first calls still build only one client and
        // one OkHttp connection pool.
        if (instance == null) {
            instance = new AppInfoClient();
        }
        return instance;
    }

    /**
     * 获取AppInfoService实例
     *
     * @return AppInfoService
     */
    public AppInfoService getAppInfoService() {
        return appInfoService;
    }
}
