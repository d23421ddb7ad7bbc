/*
 * Pairs the extended profile page's view, which receives basic and extra user data, messages and a
 * call to hide loading, with a presenter that starts the load.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.bean.UserInfoPro;

public interface MineUserInfoMoreContract {

    //定义 View 接口
    interface View {
        void showUserInfoMore(UserInfo userInfo, UserInfoPro userInfoPro);
        void showMessage(String message); // 显示信息
        void hideLoading(); // 隐藏加载动画
    }

    //定义 Presenter 接口
    interface Presenter {
        void loadUserInfoMore(); // 加载用户信息
    }
}
