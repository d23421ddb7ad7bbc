/*
 * Login request body. The fields are snake_case, for example verification_code, while the
 * accessors are camelCase. When this is serialized by field, as Gson does, the key names come from
 * the fields and not from the getter names.
 */
package com.cyridor.android.bean;

/**
 * 登录请求参数类
 */
public class LoginRequest {
    private String mobile;
    private String password;
    private String verification_code;
    private String login_type;
    private String device_token;

    /**
     * Every argument may be null and none is validated, so the caller decides which fields a given
     * login type needs.
     */
    public LoginRequest(String mobile, String password, String verificationCode, String loginType, String deviceToken) {
        this.mobile = mobile;
        this.password = password;
        this.verification_code = verificationCode;
        this.login_type = loginType;
        this.device_token = deviceToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerificationCode() {
        return verification_code;
    }

    public void setVerificationCode(String verificationCode) {
        this.verification_code = verificationCode;
    }

    public String getLoginType() {
        return login_type;
    }

    public void setLoginType(String loginType) {
        this.login_type = loginType;
    }

    public String getDeviceToken() {
        return device_token;
    }

    public void setDeviceToken(String deviceToken) {
        this.device_token = deviceToken;
    }
}
