/*
 * Groups the view and presenter interfaces of the thread-detail screen: the presenter loads a
 * thread by id, sends replies with an optional image and manages follow state, and the view shows
 * data, messages, follow status and loading.
 */
package com.cyridor.android.view.threaddetail.ybk;

import android.net.Uri;

import com.cyridor.android.bean.YBKThreadDetailData;

public class YBKThreadDetailContract {

    interface View {

        void showThreadDetial(YBKThreadDetailData data);

        void showMessage(String message );

        void updateFollowStatus(boolean isFollowing);
        void showLoading();
        void hideLoading();

    }



    interface Presenter{
        void getThreadDetail(int threadId);

        void reply(String content, Uri imageUri);

        void checkFollowStatus(int userId);

        void followUser(int followUserId, int userId, String username, boolean followStatus);

        void initFollowingListCache(); // 初始化关注列表缓存

    }

}
