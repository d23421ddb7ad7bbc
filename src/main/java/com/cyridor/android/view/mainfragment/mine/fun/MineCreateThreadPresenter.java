/*
 * Validates a new-thread form and, when it passes, uploads it as a multipart request through
 * ApiService.createThread. sendThread checks images, category, content, price, stock and VIP
 * status in that order, and stops at the first failure with a message to the View. Each text field
 * becomes its own request part, each selected image becomes a file part named images, and the
 * request carries the stored token. The asynchronous result reaches the View as
 * createThreadSuccess plus a message, or as an error message.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.content.Context;
import android.net.Uri;

import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.CreateThreadResponse;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.model.base.ApiService;
import com.cyridor.android.util.MyUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineCreateThreadPresenter implements MineCreateThreadContract.Presenter {
    private MineCreateThreadContract.View view;
    /**
     * Used to turn content Uris into Files and to reach the token store.
     */
    private Context context;

    private String TAG = "MineCreateThread-Presenter";

    public MineCreateThreadPresenter(Context context, MineCreateThreadContract.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Example: with images present and categoryID "0", the call stops with 请设置分类 and nothing is
     * sent; title, typeID, shipping, coordinates, address and isDraft are not checked.
     */
    public void sendThread(String categoryID, String typeID, String title, String message,
                           String price, String stock,String shipping, String longitude, String latitude,
                           String address,String isDraft, List<Uri>selectedImages) {
        // 实现发送主题的逻辑
        AppLogger.d(TAG, "sendThread: ");
        // 检查 selectedImages 是否为 null 或空列表
        if (selectedImages == null || selectedImages.isEmpty()) {
            // 可能需要提示用户至少选择一张图片
            view.showMessage("请至少添加一张图片");
            return;
        }
        // 检查 categoryID 是否为 null 或空字符串
        if (categoryID == null || categoryID.isEmpty() || categoryID.equals("0")) {
            view.showMessage("请设置分类");
            return;
        }
        // 检查 message 是否为 null 或空字符串
        if (message == null || message.isEmpty()) {
            view.showMessage("请填写内容");
            return;
        }
        if (price == null || price.isEmpty()) {
            view.showMessage("请设置价格");
            return;
        }

        if (stock == null || stock.isEmpty()) {
            view.showMessage("请设置库存");
            return;
        }
        // 检查VIP状态
        UserInfoManager userInfoManager = MyApplication.getUserInfoManager();
        // VIP is checked last, through MyApplication's manager, while the token below comes from
        // UserInfoManager.getInstance(context).
        if (!userInfoManager.isVip()) {
            view.showMessage("需要开通VIP才可发帖。");
            return;
        }
        // Files are converted only after every check has passed, and the loop below adds one part
        // per returned File, so the parts follow this list rather than selectedImages.
        List<File> fileList = MyUtils.convertUriListToFileList(context, selectedImages);
        // Every string, including the unchecked ones, becomes its own part in the order the
        // createThread call takes them.
        RequestBody requestCategoryID = ApiClient.createPartFromString(categoryID);
        RequestBody requestTypeID = ApiClient.createPartFromString(typeID);
        RequestBody requestTitle = ApiClient.createPartFromString(title);
        RequestBody requestMessage = ApiClient.createPartFromString(message);
        RequestBody requestPrice = ApiClient.createPartFromString(price);
        RequestBody requestStock = ApiClient.createPartFromString(stock);
        RequestBody requestShipping = ApiClient.createPartFromString(shipping);
        RequestBody requestLongitude = ApiClient.createPartFromString(longitude);
        RequestBody requestLatitude = ApiClient.createPartFromString(latitude);
        RequestBody requestAddress = ApiClient.createPartFromString(address);
        RequestBody requestIsDraft = ApiClient.createPartFromString(isDraft);

        // 准备图片文件部分
        List<MultipartBody.Part> imageSelectedParts = new ArrayList<>(); // 存放文件的列表
        for (File file : fileList) {
            // All images share the part name images.
            MultipartBody.Part part = ApiClient.prepareFilePart("images", file);
            imageSelectedParts.add(part);
        }

        // 1. 创建实现 ApiService 接口的实例
        ApiService apiService = ApiClient
                .getClient(UserInfoManager.getInstance(context).getToken())
                .create(ApiService.class);
        
        // 2. 构建表单数据，发送
        Call<CreateThreadResponse> call = apiService.createThread
                (requestCategoryID, requestTypeID, requestTitle, requestMessage, requestPrice,
                        requestStock,requestShipping, requestLongitude, requestLatitude,requestAddress,
                        requestIsDraft,imageSelectedParts);

        // 3. 异步获取，执行请求并处理响应
        call.enqueue(new Callback<CreateThreadResponse>() {
            @Override
            public void onResponse(Call<CreateThreadResponse> call, Response<CreateThreadResponse> response) {
                // Success needs both a 2xx code and a non-null body; createThreadSuccess runs
                // before the message is shown.
                if (response.isSuccessful() && response.body() != null) {
                    view.createThreadSuccess();
                    view.showMessage("创建成功");
                    // 请求成功 解析
                    AppLogger.d(TAG, "onResponse:Message =  " + response.body().getMessage());
                    // The returned IDs are only logged, not passed to the View.
                    AppLogger.d(TAG, "onResponse:ThreadID = " + response.body().getThreadID());
                    AppLogger.d(TAG, "onResponse:getPostID = " + response.body().getPostID());
                } else {
                    // Example: a 500 reply whose error body reads T becomes 错误码: 500, T; if
                    // reading the body throws, the suffix (无法解析错误详情) is added instead.
                    String errorMsg = "错误码: " + response.code();
                    try {
                        if (response.errorBody() != null) {
                            errorMsg += ", " + response.errorBody().string();
                        }
                    } catch (IOException e) {
                        errorMsg += " (无法解析错误详情)";
                    }
                    AppLogger.e(TAG, "onResponse：errorMsg = : " + errorMsg);
                    view.showMessage(errorMsg);
                }
            }

            // Network failures are logged and shown to the view as a message.
            @Override
            public void onFailure(Call<CreateThreadResponse> call, Throwable throwable) {
                // 网络请求失败
                AppLogger.e(TAG, "onFailure: " + throwable.getMessage());
                // A throwable without a message shows as 网络请求失败: null through string
                // concatenation.
                view.showMessage("网络请求失败: " + throwable.getMessage());
            }
        });
    }
}
