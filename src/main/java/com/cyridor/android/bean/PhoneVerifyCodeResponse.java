/*
 * Carries the status code and message returned after a phone verification code is requested.
 */
package com.cyridor.android.bean;

/**
 * 获取手机验证码响应类，code 为 200 表示已发送
 */
public class PhoneVerifyCodeResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
