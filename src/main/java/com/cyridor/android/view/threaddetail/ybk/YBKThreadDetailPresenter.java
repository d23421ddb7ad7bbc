/*
 * Presents one forum thread. It loads the thread detail over Retrofit, records a browse-history
 * entry, posts replies with an optional image, and follows or unfollows the thread's author. Each
 * network call reads the current token from MyApplication's UserInfoManager, enqueues an
 * asynchronous request, and reports through the contract View with paired showLoading/hideLoading
 * calls and messages. Construction starts the detail load at once, then asks UserInfoManager for
 * its following list. Follow state is read from and written to that UserInfoManager cache, so
 * checkFollowStatus shows what followUser or the list load last stored there.
 */
package com.cyridor.android.view.threaddetail.ybk;

import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.BaseSingleDataReponse;
import com.cyridor.android.bean.FollowUserRequest;
import com.cyridor.android.bean.YBKThreadDetailData;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.manager.database.BrowseHistory;
import com.cyridor.android.manager.database.BrowseHistoryDatabase;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.model.base.ApiService;
import com.cyridor.android.model.htmlparse.HTMLParser;
import com.cyridor.android.util.MyUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YBKThreadDetailPresenter implements YBKThreadDetailContract.Presenter {

    private YBKThreadDetailContract.View view;
    /**
     * The thread this presenter serves. reply() posts to it, and a successful reply reloads it.
     */
    private int thraedId;
    private String TAG = "YBKThreadDetail-Presenter";
    
    // 防止重复发送评论的时间戳
    private long lastReplyTime = 0;

    /**
     * Both calls here are asynchronous, so the detail response may arrive before or after the
     * following list is loaded. The follow status shown is whatever the cache holds when the
     * detail response comes back.
     */
    public YBKThreadDetailPresenter(YBKThreadDetailContract.View view, int thraedId) {
        this.view = view;
        this.thraedId = thraedId;
        getThreadDetail(thraedId);
        
        // 初始化关注列表缓存
        initFollowingListCache();
    }

    /**
     * Each call shows loading, and every callback path ends in hideLoading. On success, the View
     * gets the data first. Then the author's follow state is checked, and a history row is
     * written.
     */
    @Override
    public void getThreadDetail(int threadId) {
        view.showLoading();
        
        // 获取最新token
        String currentToken = MyApplication.getUserInfoManager().getToken();
        // The token is read on every call rather than stored, so a login or token refresh after
        // construction is picked up.
        ApiClient.getClient(currentToken)
                .create(ApiService.class)
                .getYBKThreadById(threadId)
                .enqueue(new Callback<BaseSingleDataReponse<YBKThreadDetailData>>() {
                    @Override
                    public void onResponse(Call<BaseSingleDataReponse<YBKThreadDetailData>> call,
                            Response<BaseSingleDataReponse<YBKThreadDetailData>> response) {
                        // An error body (no data) is a failed request, as is an HTTP error.
                        if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                            AppLogger.d(TAG, "onSuccess: " + response.body());
                            YBKThreadDetailData data = response.body().getData();
                            view.showThreadDetial(data);
                            
                            // 检查关注状态
                            checkFollowStatus(data.getThread().getUser_id());
                            // The fields come from the returned thread, not from the id passed in.
                            // The history row therefore matches what the server actually sent.
                            BrowseHistory browseHistory = new BrowseHistory();
                            // 使用当前时间作为浏览时间，而不是帖子时间
                            browseHistory.time = System.currentTimeMillis();
                            browseHistory.threadId = data.getThread().getId();
                            browseHistory.categoryId = data.getThread().getCategory_id();
                            browseHistory.typeName = 0;
                            browseHistory.authorName = data.getThread().getUser_name();
                            browseHistory.title = data.getThread().getTitle();
                            browseHistory.postTime = MyUtils.formatDateStringDetail(data.getThread().getCreated_at());
                            // Retrofit on Android delivers callbacks on the main thread, so the
                            // database insert runs on its own short-lived thread. Nothing waits
                            // for it or reports its failure.
                            new Thread(() -> {
                                BrowseHistoryDatabase.getInstance().browseHistoryDao().insertNoDuplicate(browseHistory);
                            }).start();

                        } else {
                            AppLogger.e(TAG, "请求失败: " + response.code());
                        }
                        // Runs after both the success and the failure branch of onResponse, so the
                        // spinner clears even when the body has no data.
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure(Call<BaseSingleDataReponse<YBKThreadDetailData>> call, Throwable t) {
                        AppLogger.e(TAG, "请求失败: " + t.getMessage());
                        view.hideLoading();
                    }
                });
    }

    /**
     * Passes the callback straight to HTMLParser.isLoading; the presenter adds no state of its
     * own.
     */
    public void isLoading(HTMLParser.LoginCheckCallback callback) {
        HTMLParser.isLoading(callback);
    }

    /**
     * Convenience overload for a text-only reply. It goes through the same checks and throttle as
     * an image reply.
     */
    public void reply(String content) {
        reply(content, null);
    }

    /**
     * Checks are done in a fixed order: empty content, then the 30-second throttle, then image
     * resolution. Each of these returns before showLoading or before any request is sent.
     */
    @Override
    public void reply(String content, android.net.Uri imageUri) {
        if (content == null || content.trim().isEmpty()) {
            view.showMessage("回复内容不能为空");
            return;
        }
        
        // 防止快速重复发送
        long currentTime = System.currentTimeMillis();
        // lastReplyTime starts at 0, so the first reply always passes. It is set only when a reply
        // succeeds, so failed attempts do not start the window. Example: a success stamped at
        // 10,000 ms blocks an attempt at 35,000 ms (difference 25,000), but allows one at 40,000
        // ms (difference 30,000, which is not below the limit).
        if (currentTime - lastReplyTime < 30000) { // 30秒内只能发送一个回复
            view.showMessage("30秒内只能发送一个回复");
            return;
        }
        
        view.showLoading();
        
        // The form parts are the stored thread id, a reply id of "0", the content text, and the
        // tool field. images stays null unless an image resolves to a path.
        RequestBody threadId = ApiClient.createPartFromString(String.valueOf(thraedId));
        RequestBody replyId = ApiClient.createPartFromString("0");
        RequestBody replyNo = ApiClient.createPartFromString(content);
        RequestBody replyTool = ApiClient.createPartFromString("");
        MultipartBody.Part images = null;
        
        // 如果有图片，添加到请求中
        if (imageUri != null) {
            try {
                String imagePath = MyUtils.getRealPathFromUri(MyApplication.getContext(), imageUri);
                // If the Uri cannot be turned into a file path, the reply is sent without an image
                // and without any message to the user.
                if (imagePath != null) {
                    File imgFile = new File(imagePath);
                    RequestBody requestFile = RequestBody.create(okhttp3.MediaType.parse("image/*"), imgFile);
                    images = MultipartBody.Part.createFormData("images", imgFile.getName(), requestFile);
                }
            } catch (Exception e) {
                // Any failure while building the image part stops the whole reply. Loading is
                // cleared here because showLoading has already run.
                AppLogger.e(TAG, "处理图片失败: " + e.getMessage());
                view.showMessage("图片处理失败，请重试");
                view.hideLoading();
                return;
            }
        }
        
        // 每次请求前获取最新token
        String currentToken = MyApplication.getUserInfoManager().getToken();
        ApiClient.getClient(currentToken)
                .create(ApiService.class)
                .createReplyV2(threadId, replyId, replyNo, replyTool, images)
                .enqueue(new Callback<com.cyridor.android.bean.SingleObjectResponse>() {
                    @Override
                    public void onResponse(
                            Call<com.cyridor.android.bean.SingleObjectResponse> call,
                            Response<com.cyridor.android.bean.SingleObjectResponse> response) {
                        // Success here means only an HTTP success with a body. The body's own
                        // status code is not checked before the throttle time is stamped.
                        if (response.isSuccessful() && response.body() != null) {
                            // 记录发送时间
                            lastReplyTime = System.currentTimeMillis();
                            
                            String msg = response.body().getMsg();
                            view.showMessage(msg == null ? "回复创建成功" : msg);
                            // Loading is hidden before getThreadDetail runs, because that call
                            // shows loading again for the refresh.
                            view.hideLoading();
                            // 回复成功后重新获取帖子数据，强制刷新
                            getThreadDetail(thraedId);
                        } else {
                            // 解析错误信息
                            String errorMsg = "";
                            try {
                                if (response.errorBody() != null) {
                                    // The raw error body text is what the user sees. If reading it
                                    // throws, a fixed fallback text is shown instead.
                                    errorMsg = response.errorBody().string() + "";
                                }
                            } catch (IOException e) {
                                errorMsg = "(无法解析错误详情)";
                            }
                            
                            // 直接将详细错误信息显示给用户
                            view.showMessage(errorMsg);
                            AppLogger.e(TAG, "onResponse：errorMsg = : " + errorMsg);
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(Call<com.cyridor.android.bean.SingleObjectResponse> call,
                                          Throwable t) {
                        AppLogger.e(TAG, "onFailure: " + t.getMessage());
                        view.showMessage("网络连接失败，请稍后重试");
                        view.hideLoading();
                    }
                });
    }

    /**
     * Sends one request whose status field is 1 to follow and 0 to unfollow. After a success, the
     * View and the local cache are updated to the same state.
     */
    @Override
    public void followUser(int userId, int userType, String userName, boolean isFollow) {
        // Rejects zero and negative ids before any loading is shown or any request is sent.
        if (userId <= 0) {
            view.showMessage("用户ID无效");
            return;
        }

        view.showLoading();

        // 创建关注/取消关注请求
        FollowUserRequest request = new FollowUserRequest();
        request.setTo_user_id(userId);
        request.setTo_user_type(userType); // 使用传入的用户类型
        request.setTo_user_name(userName != null ? userName : ""); // 使用传入的用户名
        request.setStatus(isFollow ? 1 : 0);
        
        AppLogger.d(TAG, "关注用户请求: " + request.toString());
        AppLogger.d(TAG, "请求操作: " + (isFollow ? "关注用户" : "取消关注用户"));

        // 每次请求前获取最新token
        String currentToken = MyApplication.getUserInfoManager().getToken();
        ApiClient.getClient(currentToken)
                .create(ApiService.class)
                .followUser(request)
                .enqueue(new Callback<BaseSingleDataReponse<Void>>() {
                    @Override
                    public void onResponse(Call<BaseSingleDataReponse<Void>> call,
                                           Response<BaseSingleDataReponse<Void>> response) {
                        // Loading is hidden first in both callbacks, so every outcome below can
                        // show its message on a cleared screen.
                        view.hideLoading();
                        if (response.isSuccessful() && response.body() != null) {
                            BaseSingleDataReponse<Void> responseBody = response.body();
                            String msg = responseBody.getMsg();
                            // A body code of 0 counts as success. The message text then decides
                            // the final state. Four known server strings each map to followed or
                            // not followed. Any other text falls back to the requested isFollow
                            // value.
                            if (responseBody.getCode() == 0) {
                                // 根据服务器返回消息判断结果
                                if ("关注成功".equals(msg)) {
                                    view.showMessage("关注成功");
                                    view.updateFollowStatus(true);
                                    // 根据实际关注状态更新本地缓存
                                    updateLocalFollowCache(userId, userType, userName, true);
                                } else if ("取消关注成功".equals(msg)) {
                                    view.showMessage("取消关注成功");
                                    view.updateFollowStatus(false);
                                    // 根据实际关注状态更新本地缓存
                                    updateLocalFollowCache(userId, userType, userName, false);
                                } else if ("已关注".equals(msg)) {
                                    view.showMessage("该用户已经在您的关注列表中");
                                    view.updateFollowStatus(true);
                                    updateLocalFollowCache(userId, userType, userName, true);
                                } else if ("未关注".equals(msg)) {
                                    view.showMessage("该用户不在您的关注列表中");
                                    view.updateFollowStatus(false);
                                    updateLocalFollowCache(userId, userType, userName, false);
                                } else {
                                    // 兜底处理：基于请求参数判断
                                    String successMsg = isFollow ? "关注成功" : "已取消关注";
                                    view.showMessage(successMsg);
                                    view.updateFollowStatus(isFollow);
                                    updateLocalFollowCache(userId, userType, userName, isFollow);
                                }
                                AppLogger.d(TAG, "关注操作成功: " + msg);
                            } else {
                                // A non-zero code with a null message still shows a generic
                                // failure text, and neither the View state nor the cache is
                                // changed.
                                String errorMsg = msg != null ? msg : "操作失败";
                                view.showMessage(errorMsg);
                                AppLogger.e(TAG, "关注操作失败: " + errorMsg);
                            }
                        } else {
                            try {
                                String errorMsg = response.errorBody() != null ?
                                        response.errorBody().string() : "操作失败";
                                view.showMessage(errorMsg);
                                AppLogger.e(TAG, "关注请求失败: " + errorMsg);
                            } catch (IOException e) {
                                view.showMessage("网络请求失败");
                                AppLogger.e(TAG, "关注请求失败: " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseSingleDataReponse<Void>> call, Throwable t) {
                        view.hideLoading();
                        view.showMessage("网络连接失败，请稍后重试");
                        AppLogger.e(TAG, "关注请求网络失败: " + t.getMessage());
                    }
                });
    }

    /**
     * Answers synchronously from UserInfoManager, so the result depends on that cache being
     * loaded. Ids of zero or less are logged and do not touch the View.
     */
    @Override
    public void checkFollowStatus(int userId) {
        if (userId <= 0) {
            AppLogger.w(TAG, "检查关注状态：用户ID无效");
            return;
        }

        AppLogger.d(TAG, "检查用户关注状态: userId=" + userId);
        
        // 仅使用本地缓存检查，不发起网络请求
        boolean isFollowing = MyApplication.getUserInfoManager().isFollowingUser(userId);
        view.updateFollowStatus(isFollowing);
        
        AppLogger.d(TAG, "本地缓存检查关注状态: " + (isFollowing ? "已关注" : "未关注"));
    }
    
    @Override
    public void initFollowingListCache() {
        // Called once from the constructor. Its callbacks only log, so the list is stored by
        // UserInfoManager and is never handed to the View.
        MyApplication.getUserInfoManager().getFollowingList(false, new UserInfoManager.FollowListCallback() {
            @Override
            public void onSuccess(java.util.List<com.cyridor.android.bean.UserInfoFollow> followList) {
                AppLogger.d(TAG, "关注列表缓存初始化成功，共" + followList.size() + "个用户");
            }
            
            @Override
            public void onError(String errorMsg) {
                AppLogger.e(TAG, "关注列表缓存初始化失败: " + errorMsg);
            }
        });
    }
    
    /**
     * 更新本地关注缓存
     */
    private void updateLocalFollowCache(int userId, int userType, String userName, boolean isFollow) {
        // Following adds a UserInfoFollow built from the id, type, and name, with the remaining
        // constructor fields set to fixed defaults. Unfollowing removes by id only. Any exception
        // is caught and logged, so the View state already set by the caller stays as it is.
        try {
            if (isFollow) {
                // 添加到关注列表缓存
                com.cyridor.android.bean.UserInfoFollow followUser = new com.cyridor.android.bean.UserInfoFollow(
                    userType, userId, userName, 1, 0, "", 0, 0, 0, 0, "", "", "", 0, 0
                );
                MyApplication.getUserInfoManager().addFollowingUser(followUser);
                AppLogger.d(TAG, "已添加用户到本地关注缓存: " + userName);
            } else {
                // 从关注列表缓存中移除
                MyApplication.getUserInfoManager().removeFollowingUser(userId);
                AppLogger.d(TAG, "已从本地关注缓存移除用户: " + userName);
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "更新本地关注缓存失败: " + e.getMessage());
        }
    }
}
