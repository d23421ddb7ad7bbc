/*
 * Presenter for the login screen: it checks input, hands verify-code and login requests to the
 * model layer, and turns each outcome into a success or error call on the view. sendVerifyCode
 * goes through a static PhoneVerifyCodeModel call with its own callback. login goes through a
 * LoginModel instance that is given a main-looper Handler with each call. The view passed to the
 * constructor receives every result.
 */
package com.cyridor.android.presenter;

import android.os.Handler;
import android.os.Looper;

import com.cyridor.android.bean.LoginRequest;
import com.cyridor.android.bean.LoginResponse;
import com.cyridor.android.bean.PhoneVerifyCodeResponse;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.LoginModel;
import com.cyridor.android.model.PhoneVerifyCodeModel;
import com.cyridor.android.model.base.SingleObjectNetworkRequest;
import com.cyridor.android.view.mainfragment.mine.login.LoginActivityContract;

public class MineLoginPresenter implements LoginActivityContract.Presenter {
    private LoginActivityContract.View view;
    private LoginModel loginModel;
    private Handler handler;

    public MineLoginPresenter(LoginActivityContract.View view) {
        this.view = view;
        this.loginModel = new LoginModel();
        // A Handler on the main looper, created once and passed to loginModel on every login call.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void sendVerifyCode(String phoneNum) {
        // Empty input stops here with an error message, and no request is sent.
        if (phoneNum.isEmpty()) {
            view.showErrorMessage("手机号不能为空");
            return;
        }
        // 调用Model层请求验证码
        PhoneVerifyCodeModel.requestVerifyCode(phoneNum, new PhoneVerifyCodeModel.Callback() {
            @Override
            public void onSuccess(PhoneVerifyCodeResponse response) {
                // Success is decided by the code field in the response body being 200, not by
                // onSuccess firing. Any other code shows the server's msg as an error.
                if (response.getCode() == 200) {
                    view.showSuccessMessage(response.getMsg());
                } else {
                    view.showErrorMessage("请求失败：" + response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {
                view.showErrorMessage("网络错误：" + e.getMessage());
            }
        });
    }

    @Override
    public void login(LoginRequest loginRequest) {
        AppLogger.d("MineLoginPresenter", "开始登录请求...");

        loginModel.loginUser(handler, loginRequest, new SingleObjectNetworkRequest.Callback<LoginResponse>() {
            @Override
            public void onSuccess(int code, LoginResponse data, String message) {
                AppLogger.d("MineLoginPresenter", "登录响应: code=" + code + ", message=" + message + ", data=" + (data != null ? "有数据" : "无数据"));

                // Login success is decided only by the message text being exactly "success"; the
                // numeric code is logged but not checked. Any other message is shown to the user
                // as the failure reason.
                if (message.equals("success")) {
                    AppLogger.d("MineLoginPresenter", "登录成功，准备返回界面");
                    view.showLoginSuccessMessage(data); // 登录成功进入
                } else {
                    AppLogger.d("MineLoginPresenter", "登录失败: " + message);
                    view.showLoginErrorMessage(message); // 登录失败显示失败信息
                }
            }
            @Override
            public void onFailure(Exception e) {
                AppLogger.e("MineLoginPresenter", "登录网络异常: " + e.getMessage());
                // Only a fixed prefix reaches the view; the exception text goes to the log alone.
                view.showErrorMessage("登录网络异常:");
            }
        });
    }
}
