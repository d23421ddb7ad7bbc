/*
 * Loads another user's profile and posts through Retrofit and pushes the results into the view.
 * initUI fires the basic and extended profile requests separately. Only a successful basic-profile
 * reply stores the nickname and starts the first page of posts, because the post search sends that
 * name. Paging state is a page counter starting at 1 plus an isLoading flag that blocks concurrent
 * loads and, after an empty page, stays set so that no more pages are requested.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import android.content.Context;

import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.BaseListDataReponse;
import com.cyridor.android.bean.BaseSingleDataReponse;
import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.bean.SearchChenyuanYbkThreadsRequest;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.bean.UserInfoPro;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.model.base.ApiService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherUserInfoPresenter implements OtherUserInfoContract.Presenter{
    private String TAG = "OtherUserInfo-Presenter";
    private OtherUserInfoContract.View view;
    /**
     * Serves two purposes: it marks that a request is in flight, and it marks that the list is
     * finished after an empty page.
     */
    private boolean isLoading;
    /**
     * The number of the next page to request. It is advanced only after a successful response.
     */
    private int page;
    /**
     * Null until the basic profile reply arrives; the post search request carries it.
     */
    private String username;
    private List<NewHomeData> dataList;

    public OtherUserInfoPresenter(OtherUserInfoContract.View view, Context mContext){
        this.view = view;
        this.isLoading = false;
        this.page = 1;
        this.dataList = new ArrayList<>();
    }

    @Override
    public void initUI(int userId) {
        loadUserInfo(userId);
        loadUserInfoPro(userId);
    }

    private void loadUserInfo(int userId) {
        // A client is built with the current token on each request, not cached in the presenter.
        ApiClient.getClient(MyApplication.getUserInfoManager().getToken()).create(ApiService.class).getYBKUserInfoByUserId(userId).enqueue(
                new Callback<BaseSingleDataReponse<UserInfo>>() {
                    @Override
                    public void onResponse(Call<BaseSingleDataReponse<UserInfo>> call, Response<BaseSingleDataReponse<UserInfo>> response) {
                        // 处理成功响应
                        if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                            AppLogger.i(TAG, "onResponse: "+response.body().getMsg().toString());
                            // 解析用户信息...
                            view.showUserInfo(response.body().getData());
                            // The nickname must be stored before loadThreadList runs, because the
                            // first search request reads it.
                            username = response.body().getData().getNickname();
                            loadThreadList();
                        }else{
                            // Both non-2xx responses and replies without a body or data end here,
                            // shown with the HTTP status code.
                            view.showMessage("获取用户信息失败: " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseSingleDataReponse<UserInfo>> call, Throwable throwable) {
                        view.showMessage("加载用户信息出错: " + throwable.getMessage());
                    }
                }
        );
    }

    private void loadUserInfoPro(int userId) {
        ApiClient.getClient(MyApplication.getUserInfoManager().getToken()).create(ApiService.class).getYBKUserInfoProByUserId(userId).enqueue(
                new Callback<BaseSingleDataReponse<UserInfoPro>>() {
                    @Override
                    public void onResponse(Call<BaseSingleDataReponse<UserInfoPro>> call, Response<BaseSingleDataReponse<UserInfoPro>> response) {
                        // 处理成功响应
                        if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                            // 解析用户信息...
                            view.showUserInfoPro(response.body().getData());
                        }else{
                            view.showMessage("获取用户信息失败: " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseSingleDataReponse<UserInfoPro>> call, Throwable throwable) {
                        view.showMessage("加载用户信息出错: " + throwable.getMessage());
                    }
                }
        );
    }

    /**
     * 加载帖子列表
     */
    public void loadThreadList() {
        // 防止重复加载
        if (isLoading) return;
        // The flag is set before the request is sent, so scroll events during the call return at
        // the guard above.
        isLoading = true;
        view.showLoading();

        // Only page and username change between calls; the other arguments stay the same every
        // time.
        SearchChenyuanYbkThreadsRequest request = new SearchChenyuanYbkThreadsRequest(
                0,
                page,
                username,
                0,
                1
        );

        ApiService apiService = ApiClient.getClient(MyApplication.getUserInfoManager().getToken()).create(ApiService.class);

        apiService.searchCategories(request).enqueue(new Callback<BaseListDataReponse<NewHomeData>>() {
            @Override
            public void onResponse(Call<BaseListDataReponse<NewHomeData>> call, Response<BaseListDataReponse<NewHomeData>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<NewHomeData> newData = response.body().getData();
                    view.showSearchResult(newData);
                    // The page number moves on only after a success. A failed page is therefore
                    // retried with the same number on the next scroll.
                    page++;
                    isLoading = false;
                    view.hiddenLoading();

                    // 没有更多数据时停止继续加载
                    if (newData.isEmpty()) {
                        // This leaves loading permanently blocked for this presenter. For example,
                        // if page 4 comes back empty, page becomes 5 but is never requested.
                        isLoading = true;
                    }
                } else {
                    view.showMessage("加载失败: " + response.code());
                    // Clearing the flag on an error response or a network failure lets the next
                    // scroll near the end try the same page again.
                    isLoading = false;
                    view.hiddenLoading();
                }
            }

            @Override
            public void onFailure(Call<BaseListDataReponse<NewHomeData>> call, Throwable t) {
                view.showMessage("加载失败: " + t.getMessage());
                isLoading = false;
                view.hiddenLoading();
            }
        });
    }

    /**
     * Read by the activity's scroll listener before it calls loadThreadList.
     */
    public boolean isLoading() {
        return isLoading;
    }
}
