/*
 * Pairs a presenter that starts loading a given user's profile with the view callbacks it reports
 * to: basic info, extended info, pages of posts, a loading indicator and short text messages for
 * errors.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.bean.UserInfoPro;

import java.util.List;

public interface OtherUserInfoContract {
    interface Presenter {
        /**
         * 执行流程
         * @param userId 要查看的用户ID
         */
        void initUI(int userId);
    }

    interface View {
        /**
         * 展示用户信息
         * @param userInfo 后端得到的信息
         */
        void showUserInfo(UserInfo userInfo);

        /**
         * Receives the extended profile: contact values looked up by label, plus the address and
         * bank card lists.
         */
        void showUserInfoPro(UserInfoPro userInfoPro);

        /**
         * 展示该用户的帖子列表
         * @param dataList 新加载的一页数据
         */
        void showSearchResult(List<NewHomeData> dataList);

        /**
         * 关闭加载动画
         */
        void hiddenLoading();

        /**
         * 展示加载动画
         */
        void showLoading();

        /**
         * The presenter sends every failed request here, with the HTTP code or the exception
         * message.
         */
        void showMessage(String message);
    }
}
