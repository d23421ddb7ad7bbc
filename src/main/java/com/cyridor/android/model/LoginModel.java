/*
 * Logs a user in by serializing a LoginRequest to JSON with Gson and posting it to the unified
 * login endpoint through SingleObjectNetworkRequest, with a TypeToken for
 * SingleObjectResponse<LoginResponse> so the reply reaches the callback as a parsed object.
 */
package com.cyridor.android.model;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyridor.android.api.ApiConfig;
import com.cyridor.android.bean.LoginRequest;
import com.cyridor.android.bean.LoginResponse;
import com.cyridor.android.bean.SingleObjectResponse;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.base.SingleObjectNetworkRequest;

public class LoginModel {
    private static final String TAG = "LoginModel";
    /**
     * Computed once when the class is initialized, so a later change to ApiConfig's base URL is
     * not seen here.
     */
    private static final String LOGIN_URL = ApiConfig.getBaseUrl() + "v1/unified-login";
    private Handler handler;

    public void loginUser(Handler handler, LoginRequest loginRequest,SingleObjectNetworkRequest.Callback<LoginResponse> callback) {
        this.handler = handler;
        Gson gson = new Gson();
        String jsonInputString = gson.toJson(loginRequest);
        // 登录请求含凭据，日志中不输出请求体
        AppLogger.d(TAG, "jsonInputString length=" + jsonInputString.length());
        // The anonymous subclass keeps the generic response type for the request layer to
        // deserialize into.
        TypeToken<SingleObjectResponse<LoginResponse>> typeToken = new TypeToken<SingleObjectResponse<LoginResponse>>() {};
        SingleObjectNetworkRequest.postRequest(this.handler, typeToken, LOGIN_URL, "POST", jsonInputString, ApiConfig.getDefaultHeaders(), callback);
    }
}
