/*
 * Interfaces for a presenter-based login screen: the presenter logs in with a LoginRequest and
 * sends verification codes, LoginCallback passes a token on success, and the view shows success
 * and error messages.
 */
package com.cyridor.android.view.mainfragment.mine.login;

import com.cyridor.android.bean.LoginRequest;
import com.cyridor.android.bean.LoginResponse;

public interface LoginActivityContract {
    // Presenter接口
    interface Presenter {
        void login(LoginRequest request);
        void sendVerifyCode(String phone);
    }

    // 登录回调接口，用于传递token
    interface LoginCallback {
        void onLoginSuccess(String token);
    }

    // View接口
    interface View {
        void showLoginSuccessMessage(LoginResponse response);

        void showLoginErrorMessage(String message);

        void showSuccessMessage(String message);

        void showErrorMessage(String message);
    }
}
