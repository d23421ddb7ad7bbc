/*
 * Presenter for the basic user-info screen: it shows the cached UserInfo from the application's
 * UserInfoManager and sends bio and nickname changes to the server. Updates run asynchronously
 * through Retrofit. Only after the server reports success is the in-memory UserInfo changed, and a
 * message is shown to the view either way. logout delegates to the manager.
 */
package com.cyridor.android.presenter;

import android.content.Context;

import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.BaseSingleDataReponse;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.bean.UserInfoRequest;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.model.base.ApiService;
import com.cyridor.android.view.mainfragment.mine.userinfo.MineUserInfoContract;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineUserInfoPresenter implements MineUserInfoContract.Presenter {
    private String TAG = "MineUserInfo-Presenter";

    private MineUserInfoContract.View view;

    private UserInfoManager userInfoManager;

    public MineUserInfoPresenter(MineUserInfoContract.View view, Context context) {
        this.view = view;
        this.userInfoManager = MyApplication.getUserInfoManager();
    }

    @Override
    public void loadUserInfo() {
        // Any exception from the manager or the view is caught and shown as a message instead of
        // propagating; a null UserInfo gets its own message.
        try {
            UserInfo userInfo = userInfoManager.getUserInfo();
            if (userInfo != null) {
                view.showUserInfo(userInfo);
            } else {
                view.showMessage("获取用户信息失败");
            }
        } catch (Exception e) {
            view.showMessage("加载用户信息出错：" + e.getMessage());
        }
    }

    @Override
    public void updateUserBio(String newBio) {
        // An empty bio is never sent, so this path cannot clear the bio. The stored bio is null
        // until a first one is set.
        if (!Objects.equals(MyApplication.getUserInfoManager().getUserInfo().getBio(), newBio) && !newBio.isEmpty()) {
            updateUser(null, null, newBio, null, null, null);
        }
    }

    @Override
    public void updateUserNickname(String newNickname) {
        // The stored nickname is compared directly with equals, so this expects a nickname to be
        // set already. An unchanged or empty value sends nothing.
        if (!MyApplication.getUserInfoManager().getUserInfo().getNickname().equals(newNickname) && !newNickname.isEmpty()) {
            updateUser(null, newNickname, null, null, null, null);
        }
    }

    /**
     * Null arguments mean unchanged. Only bio and nickname are written back locally on success.
     * This path changes only the object returned by getUserInfo; it does not call updateUserInfo
     * or sync login history.
     */
    private void updateUser(String username, String nickname, String bio, String telPhone, String avatar, String background) {
        UserInfoRequest userInfoRequest = new UserInfoRequest(username, nickname, bio, telPhone, avatar, background);
        Call<BaseSingleDataReponse<Integer>> call = ApiClient.getClient(MyApplication.getUserInfoManager().getToken()).create(ApiService.class).updateYBKUserInfo(userInfoRequest);
        call.enqueue(new Callback<BaseSingleDataReponse<Integer>>() {
            @Override
            public void onResponse(Call<BaseSingleDataReponse<Integer>> call, Response<BaseSingleDataReponse<Integer>> response) {
                // Success needs HTTP 2xx, a body and isSuccess. Any other response shows the HTTP
                // code, even when the body carries a message.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    AppLogger.i(TAG, "onResponse: " + response.body().getMsg().toString());
                    // 更新本地存储的用户信息（请求期间已退出登录时没有用户信息）
                    UserInfo userInfo = userInfoManager.getUserInfo();
                    if (userInfo != null) {
                        if (bio != null) {
                            userInfo.setBio(bio);
                        }
                        if (nickname != null) {
                            userInfo.setNickname(nickname);
                        }
                    }
                    // 显示返回信息
                    view.showMessage(response.body().getMsg());
                } else {
                    // 请求失败处理
                    view.showMessage("加载失败: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseSingleDataReponse<Integer>> call, Throwable t) {
                // 网络请求失败处理
                view.showMessage("加载失败: " + t.getMessage());
            }
        });
    }

    public void logout() {
        userInfoManager.logout();
    }
}
