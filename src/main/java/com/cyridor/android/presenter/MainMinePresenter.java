/*
 * Connects the profile view to MineModel and the UserInfoManager singleton. On construction, the
 * manager reloads saved preferences, and if it reports a login, the view is shown the saved user
 * info at once. getUserInfo sets the token on the model, fetches the profile, and posts either the
 * result or the error text to the view. updataUserInfo repeats that fetch with the manager's
 * stored token.
 */
package com.cyridor.android.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.model.MineModel;
import com.cyridor.android.view.mainfragment.MainMineContract;

public class MainMinePresenter implements MainMineContract.Presenter {
    private MainMineContract.View view;
    private Context context;
    private MineModel mineModel;
    private Handler handler;
    private UserInfoManager userInfoManager;
    private String TAG = "MainMine-P";

    public MainMinePresenter(MainMineContract.View view, Context context) {
        this.view = view;
        this.context = context;
        this.mineModel = new MineModel();
        this.handler = new Handler(Looper.getMainLooper());

        this.userInfoManager = UserInfoManager.getInstance(context.getApplicationContext());

        // Preferences are reloaded before isLoggedIn is checked, so the check sees the saved state
        // rather than whatever the singleton held before.
        userInfoManager.loadFromPreferences();
        if (userInfoManager.isLoggedIn()){
            view.showUserInfo(userInfoManager.getUserInfo());
            AppLogger.d(TAG, "用户已记录,更新UserInfoUI");
        }else{
            AppLogger.d(TAG, "用户未登录,未更新UserInfoUI");
        }

    }

    private void setToken(String token) {
        mineModel.setToken(token);
    }
    @Override
    public void getUserInfo(String token) {
        AppLogger.d(TAG, "正在获取用户信息，token: " + token);
        // The token is placed on the model before the request is issued on the next line.
        setToken(token);
        mineModel.getUserInfo(handler, new MineModel.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                AppLogger.d(TAG, "获取用户信息成功: " + userInfo);
                // Posting through the main-looper handler puts the view update on the UI thread,
                // whatever thread the model calls back on. The token is passed along so the view
                // receives it with the user info.
                handler.post(() -> view.getUserInfoSuccess(userInfo, token));
            }

            @Override
            public void onFailure(Exception e) {
                AppLogger.e(TAG, "获取用户信息失败: " + e);
                handler.post(() -> view.getUserInfoError(e.toString()));
            }
        });
    }
    public void updataUserInfo() {
        UserInfoManager userInfoManager = UserInfoManager.getInstance(context);
        String token = userInfoManager.getToken();
        getUserInfo(token);
    }
}
