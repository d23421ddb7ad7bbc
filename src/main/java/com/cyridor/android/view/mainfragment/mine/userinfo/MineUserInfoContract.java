/*
 * Pairs the profile page's view, which shows a user and messages, with a presenter that loads the
 * user and saves bio and nickname edits.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import com.cyridor.android.bean.UserInfo;

public interface MineUserInfoContract {

    //定义 View 接口
    interface View {
        void showUserInfo(UserInfo userInfo);
        void showMessage(String message);
    }

    //定义 Presenter 接口
    interface Presenter {
        void loadUserInfo();
        void updateUserBio(String bio);
        void updateUserNickname(String nickname);
    }
}
