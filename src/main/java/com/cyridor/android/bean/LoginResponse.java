/*
 * Holds the token returned by the login call; toString includes the token value.
 */
package com.cyridor.android.bean;

/**
 * 登录响应数据类
 */
public class LoginResponse {
    private String token;

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "token='" + token + '\'' +
                '}';
    }
}
