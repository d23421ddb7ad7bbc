/*
 * Presenter for the extended user-info screen: it loads and updates the UserInfoPro record,
 * changes avatar and background, and validates bank card numbers. Each user request builds a fresh
 * Retrofit service from ApiClient with the current token from the application's UserInfoManager,
 * runs asynchronously via enqueue, and reports to the view. Bank lookups report to a
 * caller-supplied BankInfoCallback instead. Avatar and background changes go through the private
 * updateUser, which on success merges non-null fields into the cached UserInfo, saves it and syncs
 * login history. It then hands the response to the caller's callback, which reloads the extended
 * info.
 */
package com.cyridor.android.presenter;

import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.BankCardValidationResponse;
import com.cyridor.android.bean.BaseSingleDataReponse;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.bean.UserInfoPro;
import com.cyridor.android.bean.UserInfoRequest;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.model.base.ApiService;
import com.cyridor.android.util.MyUtils;
import com.cyridor.android.view.mainfragment.mine.userinfo.MineUserInfoMoreContract;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter层：负责处理业务逻辑，连接View和Model
 * 职责：
 * - 处理用户交互逻辑
 * - 调用Model层获取数据
 * - 更新View显示
 */
public class MineUserInfoMorePresenter implements MineUserInfoMoreContract.Presenter {
    private String TAG = "MineUserInfoMore-Presenter";

    private final UserInfoManager userInfoManager;

    private MineUserInfoMoreContract.View view;

    public MineUserInfoMorePresenter(MineUserInfoMoreContract.View view ) {
        this.view = view;
        // 初始化单例实例
        this.userInfoManager = MyApplication.getUserInfoManager();
    }


    /**
     * 获取用户信息
     */
    @Override
    public void loadUserInfoMore() {
        // 调用 API 获取用户信息
        Call<BaseSingleDataReponse<UserInfoPro>> call = ApiClient.getClient(MyApplication.getUserInfoManager().getToken()).create(ApiService.class).getYBKUserInfoProByUserId(MyApplication.getUserInfoManager().getUserInfo().getId());
        // The request above reads the id from the cached UserInfo, so it expects a logged-in user.
        // The result arrives asynchronously in one of the two methods below.
        call.enqueue(new Callback<BaseSingleDataReponse<UserInfoPro>>() {
            @Override
            public void onResponse(Call<BaseSingleDataReponse<UserInfoPro>> call, Response<BaseSingleDataReponse<UserInfoPro>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // An HTTP success with a body is enough here; the body's own success flag is
                    // not checked, unlike the update calls. The data is shown next to the cached
                    // basic UserInfo.
                    UserInfoPro userInfoPro = response.body().getData(); // 获取返回的 UserInfoPro 对象
                    AppLogger.i(TAG, "onResponse: " + userInfoPro.toString());
                    // 更新 UI，显示用户数据
                    view.showUserInfoMore(userInfoManager.getUserInfo(),userInfoPro);
                } else {
                    // 请求失败处理
                    view.showMessage("加载失败: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseSingleDataReponse<UserInfoPro>> call, Throwable t) {
                // 网络请求失败处理
                view.showMessage("加载失败: " + t.getMessage());
            }
        });
    }

    /**
     * 更新用户信息拓展
     */
    public void updataUserInfoPro(UserInfoPro userInfoPro) {
        // 调用 API 更新用户信息拓展
        Call<BaseSingleDataReponse<Integer>> call = ApiClient.getClient(MyApplication.getUserInfoManager().getToken()).create(ApiService.class).updateYBKUserInfoPro(userInfoPro);
        call.enqueue(new Callback<BaseSingleDataReponse<Integer>>() {
            @Override
            public void onResponse(Call<BaseSingleDataReponse<Integer>> call, Response<BaseSingleDataReponse<Integer>> response) {
                // hideLoading runs on every outcome, so the view's loading state clears whether
                // the update succeeds, is rejected or fails on the network.
                view.hideLoading();
                // Success needs HTTP 2xx, a body and the body's isSuccess flag. The view is then
                // refreshed with the UserInfoPro that was sent, not with a copy read back from the
                // server. On rejection the server msg is shown if a body exists, otherwise the
                // HTTP status code.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    AppLogger.i(TAG, response.body().getMsg());
                    // 更新 UI，显示用户数据
                    view.showUserInfoMore(userInfoManager.getUserInfo(),userInfoPro);
                    view.showMessage(response.body().getMsg());
                } else {
                    // 请求失败处理
                    view.showMessage("更新失败: " + (response.body() !=null ? response.body().getMsg():response.code()));
                }
            }

            @Override
            public void onFailure(Call<BaseSingleDataReponse<Integer>> call, Throwable t) {
                // 网络请求失败处理
                view.hideLoading();
                AppLogger.e(TAG, "更新失败: " + t.getMessage());
                view.showMessage("更新失败: " + t.getMessage());
            }
        });
    }

    public void updateUserBackground(String newBackground) {
        // No request is sent when the value is unchanged or empty. The stored background is null
        // until a first one is set.
        if (!Objects.equals(MyApplication.getUserInfoManager().getUserInfo().getBackground(), newBackground) && !newBackground.isEmpty()) {
            final String finalBackground = newBackground;
            // Only the background argument is non-null, so updateUser sends just that change and
            // leaves the other cached fields as they are.
            updateUser(null, null, null, null, null, newBackground, new Callback<BaseSingleDataReponse<Integer>>() {
                @Override
                public void onResponse(Call<BaseSingleDataReponse<Integer>> call, Response<BaseSingleDataReponse<Integer>> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                        AppLogger.i(TAG, "onResponse: " + response.body().getMsg().toString());
                        // 更新 UI，显示用户数据
                        view.showMessage(response.body().getMsg());
                        // After success the extended info is reloaded from the server. updateUser
                        // has already written the background into the cached UserInfo, so the
                        // setter below writes the same value again.
                        loadUserInfoMore();
                        // 更新本地存储的用户背景
                        MyApplication.getUserInfoManager().getUserInfo().setBackground(finalBackground);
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
    }
    public void updateUserAvatar(String newAvatar) {
        // newAvatar must be a decimal resource id string; Integer.valueOf throws
        // NumberFormatException on anything else, before any request is sent. Unlike the
        // background path, there is no unchanged or empty check. The string returned by
        // getAvatarPathFromResourceId is what gets sent and cached.
        final int newAvatar1 = Integer.valueOf(newAvatar);
        final String avatar = MyUtils.getAvatarPathFromResourceId(newAvatar1);
        updateUser(null, null, null, null, avatar, null, new Callback<BaseSingleDataReponse<Integer>>() {
            @Override
            public void onResponse(Call<BaseSingleDataReponse<Integer>> call, Response<BaseSingleDataReponse<Integer>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    AppLogger.i(TAG, "onResponse: " + response.body().getMsg().toString());
                    // 更新 UI，显示用户数据
                    view.showMessage(response.body().getMsg());
                    // The reload runs before the local avatar setter below; updateUser has already
                    // stored the same path in the cached UserInfo.
                    loadUserInfoMore();
                    // 更新本地存储的用户头像
                    MyApplication.getUserInfoManager().getUserInfo().setAvatar(MyUtils.getAvatarPathFromResourceId(newAvatar1));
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

   // 通用的更新方法，接受回调
    private void updateUser(String username, String nickname, String bio, String telPhone, String avatar, String background, Callback<BaseSingleDataReponse<Integer>> callback) {
        // Builds a partial update in which null means leave unchanged. For example,
        // updateUser(null, null, null, null, path, null, cb) sends only the avatar.
        UserInfoRequest userInfoRequest = new UserInfoRequest(username, nickname, bio, telPhone, avatar, background);
        Call<BaseSingleDataReponse<Integer>> call = ApiClient.getClient(MyApplication.getUserInfoManager().getToken())
                .create(ApiService.class)
                .updateYBKUserInfo(userInfoRequest);
        call.enqueue(new Callback<BaseSingleDataReponse<Integer>>() {
            @Override
            public void onResponse(Call<BaseSingleDataReponse<Integer>> call, Response<BaseSingleDataReponse<Integer>> response) {
                // 如果请求成功，更新本地用户信息
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    // The merge happens before the caller's callback, so that callback already
                    // sees the updated cache. If only background is non-null, only setBackground
                    // runs. The caller's callback is invoked on every response, successful or not.
                    UserInfo currentUserInfo = userInfoManager.getUserInfo();

                    // 仅更新非空的字段，保持原有值不变
                    if (username != null) currentUserInfo.setUsername(username);
                    if (nickname != null) currentUserInfo.setNickname(nickname);
                    if (bio != null) currentUserInfo.setBio(bio);
                    if (telPhone != null) currentUserInfo.setMobile(telPhone);
                    if (avatar != null) currentUserInfo.setAvatar(avatar);
                    if (background != null) currentUserInfo.setBackground(background);

                    // 更新本地存储
                    userInfoManager.updateUserInfo(userInfoManager.getToken(), currentUserInfo);

                    // 同步更新历史记录中的用户信息
                    MyApplication.getLoginHistoryManager().syncUserInfoUpdate(
                            String.valueOf(currentUserInfo.getId()), currentUserInfo);
                }

                // 调用传入的回调
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<BaseSingleDataReponse<Integer>> call, Throwable t) {
                // 调用传入的回调
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * 通过银行卡号获取银行信息
     * @param cardNumber 银行卡号
     * @param callback 回调接口，返回银行信息或错误信息
     */
    public void getBankByCardNumber(String cardNumber, BankInfoCallback callback) {
        // Null or empty input fails at once through the callback, and no request is made.
        if (cardNumber == null || cardNumber.isEmpty()) {
            callback.onFailure("银行卡号不能为空");
            return;
        }

        // 去除卡号中的所有空白字符（空格、制表符等）
        String cleanedCardNumber = cardNumber.replaceAll("\\s+", "");

        // Whitespace is stripped first, so "1234 5678 9012" is sent as "123456789012". The lookup
        // uses the separate getAlipayClient client, with no user token.
        Call<BankCardValidationResponse> call = ApiClient.getAlipayClient()
                .create(ApiService.class)
                .validateBankCard(cleanedCardNumber);

        call.enqueue(new Callback<BankCardValidationResponse>() {
            @Override
            public void onResponse(Call<BankCardValidationResponse> call, Response<BankCardValidationResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    BankCardValidationResponse bankResponse = response.body();
                    AppLogger.i(TAG, "银行卡验证成功: " + bankResponse.toString());

                    // 检查API返回结果
                    if (bankResponse.isValidated() && "ok".equals(bankResponse.getStat())) {
                        // 银行卡验证成功，返回银行信息
                        callback.onSuccess(bankResponse.getBank(), bankResponse.getBankName(bankResponse.getBank()));
                        AppLogger.i(TAG, "onResponse:  + " + bankResponse.getBank() + bankResponse.getBankName(bankResponse.getBank()));
                    } else {
                        // 验证失败
                        callback.onFailure("银行卡号验证失败");
                    }
                } else {
                    // 请求失败处理
                    callback.onFailure("请求失败: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<BankCardValidationResponse> call, Throwable t) {
                // 网络请求失败处理
                AppLogger.e(TAG, "请求失败: " + t.getMessage());
                // Network failures pass the throwable's message, with a prefix, to the caller.
                callback.onFailure("网络错误: " + t.getMessage());
            }
        });
    }

    /**
     * 银行信息回调接口
     */
    public interface BankInfoCallback {
        /**
         * bankCode is the code from the validation response, and bankName is the name derived from
         * it.
         */
        void onSuccess(String bankCode, String bankName);
        void onFailure(String error);
    }
}
