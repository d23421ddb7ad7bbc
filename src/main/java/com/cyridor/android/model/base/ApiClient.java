/*
 * Builds and caches the Retrofit instances used for HTTP calls, and provides helpers that turn
 * strings and files into OkHttp request bodies. The main instance is tied to one token. Its
 * interceptor captures the token when it is built, so getClient rebuilds the OkHttp client and
 * Retrofit whenever the token differs from the cached one. The second instance uses a fixed base
 * URL, adds no interceptor and is built only once.
 */
package com.cyridor.android.model.base;

import com.cyridor.android.api.ApiConfig;
import com.cyridor.android.manager.AppLogger;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

   private static final String TAG = "ApiClient";
    private static final String BASE_URL = ApiConfig.getBaseUrl();
    
    private static final String ALIPAY_BANK_API_URL = "https://ccdcapi.alipay.com/";

    private static Retrofit retrofit = null;
    private static Retrofit alipayRetrofit = null;
    /**
     * currentToken starts as an empty string, yet a first call with an empty token still builds,
     * because retrofit is null.
     */
    private static String currentToken = "";

    private static Retrofit getClient(final String token, String baseUrl) {
        // Example: getClient("a") builds a client, and a second getClient("a") reuses it.
        // getClient("b") then builds a new one, and a later call with "a" rebuilds again. baseUrl
        // only takes effect when a rebuild happens; otherwise the cached instance is returned as
        // is.
        if (retrofit == null || !token.equals(currentToken)) {
            AppLogger.d(TAG, "创建新的Retrofit实例，当前token: " + (token.isEmpty() ? "为空" : "有值"));
            currentToken = token;
            final String authToken = token != null ? token : "";

            // Define the interceptor to add a custom header
            Interceptor customHeaderInterceptor = chain -> {
                Request request = chain.request();
                Request.Builder newRequest = request.newBuilder();
                
                // 添加默认请求头
                for (Map.Entry<String, String> header : ApiConfig.getDefaultHeaders().entrySet()) {
                    newRequest.header(header.getKey(), header.getValue());
                }
                
                // 添加认证头
                newRequest.header("Authorization", authToken);
                AppLogger.d(TAG, "发送请求，Authorization: " + (authToken.isEmpty() ? "为空" : "有值"));
                
                return chain.proceed(newRequest.build());
            };

            // Build the OkHttpClient with the custom header interceptor
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(customHeaderInterceptor)
                    .build();

            // Build the Retrofit instance
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getClient(final String token) {
        // 保证token不为null
        String safeToken = token;
        // The private overload calls equals and isEmpty on the token, so null has to be replaced
        // before that call.
        if (safeToken == null) {
            safeToken = "";
            AppLogger.w(TAG, "提供的token为null，已替换为空字符串");
        }
        return getClient(safeToken, BASE_URL);
    }
    
    /**
     * 获取支付宝银行API的Retrofit客户端
     * @return 支付宝API的Retrofit客户端实例
     */
    public static Retrofit getAlipayClient() {
        // No interceptor is added here, so requests through this client carry neither the default
        // headers nor Authorization.
        if (alipayRetrofit == null) {
            // 创建OkHttpClient
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            // 构建支付宝API的Retrofit实例
            alipayRetrofit = new Retrofit.Builder()
                    .baseUrl(ALIPAY_BANK_API_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            
            AppLogger.d(TAG, "创建支付宝API的Retrofit实例");
        }
        return alipayRetrofit;
    }

    // 将字符串转换为 RequestBody
    public static RequestBody createPartFromString(String value) {
        // A null value becomes an empty text/plain part instead of failing.
        return RequestBody.create(value != null ? value : "", MediaType.get("text/plain"));
    }

    // 准备文件部分
    public static MultipartBody.Part prepareFilePart(String partName, File file) {
        RequestBody requestFile =
            RequestBody.create(file, MediaType.parse("image/*"));
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * 创建JSON类型的请求体
     * @param jsonString JSON字符串
     * @return 请求体
     */
    public static RequestBody createJsonBody(String jsonString) {
        // The string is sent as given; nothing checks that it is valid JSON.
        return RequestBody.create(jsonString, MediaType.get("application/json"));
    }

}
