package com.cyridor.android.view.mainfragment;

import com.cyridor.android.bean.UserInfo;

/**
 * MVP契约接口，定义Model-View-Presenter的结构
 */
public interface MainMineContract {
    // P (Presenter)
    interface Presenter {
        // 获取用户信息
        void getUserInfo(String token);
    }

    // V (View)
    interface View {
        // 显示用户信息
        void showUserInfo(UserInfo userInfo);
        // 根据使用场景获取用户信息成功
        void getUserInfoSuccess(UserInfo userInfo, String useType);
        // 获取用户信息错误
        void getUserInfoError(String errorMessage);
    }
}
