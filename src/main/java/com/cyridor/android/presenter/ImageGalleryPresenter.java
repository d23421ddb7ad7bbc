/*
 * Fetches the user's background images through a Retrofit call that carries the stored token,
 * keeps the full list, groups it by category name and drives the contract view through its
 * loading, list, category and message calls. The label "全部" stands for every image, both in the
 * category list sent to the view and in the filter. Until a load succeeds, allImages is an empty
 * list and categoryImagesMap is an empty map, so any filter shows nothing. selectImage only logs
 * the image and hands it back to the view.
 */
package com.cyridor.android.presenter;

import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.BackgroundImage;
import com.cyridor.android.bean.BaseListDataReponse;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.model.base.ApiService;
import com.cyridor.android.view.mainfragment.mine.userinfo.ImageGalleryContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ImageGalleryPresenter implements ImageGalleryContract.Presenter {
    
    private String TAG = "ImageGallery-Presenter";
    private ImageGalleryContract.View view;
    /**
     * Replaced by the server's list on each successful load, and handed to the view as it is for
     * both the initial display and the "全部" filter.
     */
    private List<BackgroundImage> allImages = new ArrayList<>();
    /**
     * Maps a category name to its images; rebuilt by processCategories on each successful load and
     * read by filterImagesByCategory.
     */
    private Map<String, List<BackgroundImage>> categoryImagesMap = new HashMap<>();
    private String selectedCategory = "全部";
    
    public ImageGalleryPresenter(ImageGalleryContract.View view) {
        this.view = view;
        AppLogger.d(TAG, "Presenter初始化");
    }
    
    @Override
    public void loadImages() {
        AppLogger.d(TAG, "开始加载图片");
        view.showLoading();
        
        // The token is read from the user info manager at call time and passed to the client
        // factory, so each load uses the current token.
        Retrofit retrofit = ApiClient.getClient(MyApplication.getUserInfoManager().getToken());
        ApiService apiService = retrofit.create(ApiService.class);
        Call<BaseListDataReponse<BackgroundImage>> call = apiService.getUserBackgroundImages();

        // enqueue runs the request off the calling thread; Retrofit on Android delivers these
        // callbacks on the main thread, which is why the view is called directly here.
        call.enqueue(new Callback<BaseListDataReponse<BackgroundImage>>() {
            @Override
            public void onResponse(Call<BaseListDataReponse<BackgroundImage>> call, Response<BaseListDataReponse<BackgroundImage>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // 请求成功
                    AppLogger.i(TAG, "响应数据: " + response.body().getData().toString());
                    allImages = response.body().getData();
                    AppLogger.i(TAG, "图片数量: " + allImages.size());
                    // Categories are rebuilt before the images are shown, so the category list and
                    // the lookup map both match the newly loaded data.
                    processCategories();
                    view.showImages(allImages);
                } else {
                    AppLogger.e(TAG, "加载失败，响应码: " + response.code());
                    AppLogger.e(TAG, "错误响应: " + response.errorBody());
                    view.showMessage("加载失败: " + response.code());
                }
                // Reached after both the success branch and the error branch, so the loading
                // indicator is always hidden once a response arrives.
                view.hideLoading();
            }

            @Override
            public void onFailure(Call<BaseListDataReponse<BackgroundImage>> call, Throwable t) {
                AppLogger.e(TAG, "网络请求失败", t);
                view.showMessage("加载失败: " + t.getMessage());
                view.hideLoading();
            }
        });
    }
    
    /**
     * Groups allImages by category name, stores the map and sends the view "全部" followed by the
     * map's keys. groupingBy gives no order guarantee, so the key order need not follow the
     * server's order. For example, images in categories A, B, A give a map with two keys, and the
     * view gets three entries.
     */
    private void processCategories() {
        AppLogger.d(TAG, "开始处理分类");
        List<String> categories = new ArrayList<>();
        categories.add("全部");

        // 使用Java 8的Stream API进行分组
        Map<String, List<BackgroundImage>> categoryMap = allImages.stream()
            .collect(Collectors.groupingBy(BackgroundImage::getCategory_name));

        AppLogger.d(TAG, "分类数量: " + categoryMap.size());
        AppLogger.d(TAG, "分类列表: " + categoryMap.keySet());

        categories.addAll(categoryMap.keySet());
        categoryImagesMap = categoryMap;

        view.showCategories(categories);
    }
    
    @Override
    public void filterImagesByCategory(String category) {
        AppLogger.d(TAG, "开始过滤分类: " + category);
        view.showLoading();
        selectedCategory = category;

        // "全部" bypasses the map and shows the full list. A category missing from the map gets an
        // empty list, so the view never receives null from this method.
        if ("全部".equals(category)) {
            AppLogger.d(TAG, "显示所有图片，数量: " + allImages.size());
            view.showImages(allImages);
        } else {
            List<BackgroundImage> categoryImages = categoryImagesMap.get(category);
            if (categoryImages != null) {
                AppLogger.d(TAG, "显示分类图片，数量: " + categoryImages.size());
                view.showImages(categoryImages);
            } else {
                AppLogger.w(TAG, "分类图片为空");
                view.showImages(new ArrayList<>());
            }
        }

        view.hideLoading();
    }
    
    @Override
    public void selectImage(BackgroundImage image) {
        AppLogger.d(TAG, "选择图片: " + image.getImage_url());
        view.onImageSelected(image);
    }
}
