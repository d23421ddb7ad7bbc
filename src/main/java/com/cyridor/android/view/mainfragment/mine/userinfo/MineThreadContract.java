/*
 * Declares the calls between the personal-list screen and its presenter: one load request per list
 * type, plus View callbacks that show a message or deliver topic/reply or follow/fan data.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import com.cyridor.android.bean.HomeData;
import com.cyridor.android.bean.UserInfoFollow;

import java.util.List;

public interface MineThreadContract {
    interface View {
        void showMessage(String message);
        void updateThreadList(List<HomeData> data);
        void updateFollowList(List<UserInfoFollow> data);
    }

    interface Presenter {
        void loadThreadList();
        void loadPostList();
        void loadFollowList();
        void loadFansList();
    }
}
