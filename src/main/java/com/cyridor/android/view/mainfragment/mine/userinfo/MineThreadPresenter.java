package com.cyridor.android.view.mainfragment.mine.userinfo;

import android.content.Context;

import com.cyridor.android.bean.BaseListDataReponse;
import com.cyridor.android.bean.HomeData;
import com.cyridor.android.bean.PostThreadDetailsRequest;
import com.cyridor.android.bean.UniteThreadPostDetailsRequest;
import com.cyridor.android.bean.UserInfoFollow;
import com.cyridor.android.bean.UserInfoFollowRequest;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.model.base.ApiService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//加载帖子列表
//加载寄售列表
//加载粉丝列表
//加载关注列表
public class MineThreadPresenter implements MineThreadContract.Presenter {
    private MineThreadContract.View view; // View层接口
    private UserInfoManager userInfoManager; // 用户信息管理器
    /**
     * One flag is shared by all four loaders. While any request is in flight, the other loaders
     * return without doing anything.
     */
    private boolean isloading; // 是否正在加载数据
    /**
     * False once the list is complete: after a page shorter than 50, or after the first page of a
     * loader that always asks for page 1. refresh() starts over.
     */
    private boolean hasMore = true;
    /**
     * loadPostList sends it and advances it when its page arrives; the other three always ask for
     * page 1 and advance it when their request is sent.
     */
    private int page; // 当前页码

    /**
     * 构造函数，初始化View层接口和用户信息管理器
     *
     * @param view    View层接口
     * @param context 上下文
     */
    public MineThreadPresenter(MineThreadContract.View view, Context context) {
        this.view = view;
        this.userInfoManager = UserInfoManager.getInstance(context);
        this.isloading = false;
        this.page = 1;
    }

    // 下拉刷新：从第一页重新加载
    public void refresh() {
        page = 1;
        hasMore = true;
    }

    // 加载帖子列表
    @Override
    public void loadPostList() {
        // A user id of 0 counts as not logged in. Nothing is sent and isloading is left as it was.
        if (userInfoManager.getUserInfo().getId() == 0) {
            view.showMessage("未登录");
            return;
        }
        if (isloading || !hasMore) {
            return;
        }
        // Set before enqueue so that a second call made before the callback arrives is ignored.
        isloading = true;
        String token = userInfoManager.getToken(); // 获取用户令牌
        String nikeName = userInfoManager.getUserInfo().getNickname(); // 用户昵称
        // The page size of 50 must match the size checked in onResponse. Example: page is 1 on the
        // first call and 2 once that page arrived. A reply of 50 items lets the next call fetch
        // page 2; a reply of 30 stops paging.
        PostThreadDetailsRequest datas = new PostThreadDetailsRequest(0, page, 50, nikeName, 0);
        ApiService apiService = ApiClient.getClient(token).create(ApiService.class);

        apiService.postThreadDetails(datas).enqueue(new Callback<BaseListDataReponse<HomeData>>() {
            @Override
            public void onResponse(Call<BaseListDataReponse<HomeData>> call, Response<BaseListDataReponse<HomeData>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<HomeData> homeDataList = response.body().getData();
                    view.updateThreadList(homeDataList);
                    isloading = false;
                    page++;
                    // A page shorter than 50 marks the end of the list.
                    if (homeDataList.size() < 50) {
                        hasMore = false;
                    }
                } else {
                    // On an error the flag is reset so the same page can be retried.
                    view.showMessage("加载失败: " + response.code());
                    isloading = false;
                }
            }

            @Override
            public void onFailure(Call<BaseListDataReponse<HomeData>> call, Throwable t) {
                view.showMessage("加载失败: " + t.getMessage());
                isloading = false;
            }
        });
    }

    // 加载寄售列表
    @Override
    public void loadThreadList() {
        if (userInfoManager.getUserInfo().getId() == 0) {
            view.showMessage("未登录");
            return;
        }
        if (isloading || !hasMore) {
            return;
        }
        isloading = true;
        String token = userInfoManager.getToken(); // 获取用户令牌
        String nikeName = userInfoManager.getUserInfo().getNickname(); // 用户昵称
        // Always requests page 1 with 50 items, whatever page holds.
        UniteThreadPostDetailsRequest datas = new UniteThreadPostDetailsRequest(0, 1, 50, nikeName);
        ApiService apiService = ApiClient.getClient(token).create(ApiService.class);
        apiService.uniteThreadPostDetails(datas).enqueue(new Callback<BaseListDataReponse<HomeData>>() {
            @Override
            public void onResponse(Call<BaseListDataReponse<HomeData>> call, Response<BaseListDataReponse<HomeData>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<HomeData> homeDataList = response.body().getData();

                    view.updateThreadList(homeDataList);
                    isloading = false;
                    hasMore = false; // page 1 holds the whole list
                } else {
                    view.showMessage("加载失败: " + response.code());
                    isloading = false;
                }
            }

            @Override
            public void onFailure(Call<BaseListDataReponse<HomeData>> call, Throwable t) {
                view.showMessage("加载失败: " + t.getMessage());
                isloading = false;
            }
        });
        page++;
    }

    // 加载粉丝列表
    @Override
    public void loadFansList() {
        if (userInfoManager.getUserInfo().getId() == 0) {
            view.showMessage("未登录");
            return;
        }
        if (isloading || !hasMore) {
            return;
        }
        isloading = true;
        String token = userInfoManager.getToken(); // 获取用户令牌
        String nikeName = userInfoManager.getUserInfo().getNickname(); // 用户昵称
        // Differs from loadFollowList only in the second argument, 1 here and 0 there. Both go to
        // the same follows endpoint.
        UserInfoFollowRequest datas = new UserInfoFollowRequest(userInfoManager.getUserInfo().getId(), 1, 1, 50);
        ApiService apiService = ApiClient.getClient(token).create(ApiService.class);
        apiService.follows(datas).enqueue(new Callback<BaseListDataReponse<UserInfoFollow>>() {
            @Override
            public void onResponse(Call<BaseListDataReponse<UserInfoFollow>> call, Response<BaseListDataReponse<UserInfoFollow>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<UserInfoFollow> fansDataList = response.body().getData();

                    // Fans and follows are both rendered through updateFollowList.
                    view.updateFollowList(fansDataList);
                    isloading = false;
                    hasMore = false; // page 1 holds the whole list
                } else {
                    view.showMessage("加载失败: " + response.code());
                    isloading = false;
                }
            }

            @Override
            public void onFailure(Call<BaseListDataReponse<UserInfoFollow>> call, Throwable t) {
                view.showMessage("加载失败: " + t.getMessage());
                isloading = false;
            }
        });
        page++;
    }

    // 加载关注列表
    @Override
    public void loadFollowList() {
        if (userInfoManager.getUserInfo().getId() == 0) {
            view.showMessage("未登录");
            return;
        }
        if (isloading || !hasMore) {
            return;
        }
        isloading = true;
        String token = userInfoManager.getToken(); // 获取用户令牌
        String nikeName = userInfoManager.getUserInfo().getNickname(); // 用户昵称
        UserInfoFollowRequest datas = new UserInfoFollowRequest(userInfoManager.getUserInfo().getId(), 0, 1, 50);
        ApiService apiService = ApiClient.getClient(token).create(ApiService.class);
        apiService.follows(datas).enqueue(new Callback<BaseListDataReponse<UserInfoFollow>>() {
            @Override
            public void onResponse(Call<BaseListDataReponse<UserInfoFollow>> call, Response<BaseListDataReponse<UserInfoFollow>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<UserInfoFollow> fansDataList = response.body().getData();
                    view.updateFollowList(fansDataList);
                    isloading = false;
                    hasMore = false; // page 1 holds the whole list
                } else {
                    view.showMessage("加载失败: " + response.code());
                    isloading = false;
                }
            }

            @Override
            public void onFailure(Call<BaseListDataReponse<UserInfoFollow>> call, Throwable t) {
                view.showMessage("加载失败: " + t.getMessage());
                isloading = false;
            }
        });
        page++;
    }

}
