/*
 * Builds request bodies and URLs for the home feed, large-picture details, banner and category
 * endpoints, and hands each to CommonNetworkRequestWithList.postBaseRequest with a Gson TypeToken
 * so the reply is parsed into the matching bean type. Every public method first stores the passed
 * Handler in a shared field, so that field holds whichever Handler came last. Only the home feed
 * path wraps the caller's callback: successful lists go through filterBlockedCategories before
 * reaching the caller, while failures are forwarded unchanged.
 */
package com.cyridor.android.model;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.cyridor.android.api.ApiConfig;
import com.cyridor.android.bean.BaseResponse;
import com.cyridor.android.bean.Categories;
import com.cyridor.android.bean.HomeData;
import com.cyridor.android.bean.HomePic;
import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.base.CommonNetworkRequestWithList;
import com.cyridor.android.util.CategoryFilterUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetData {
    private String TAG = "MainHomeModel";
    /**
     * Overwritten by each request method and read only right after being set, within the same
     * call.
     */
    private Handler handler;

    // 获取首页数据
    public void getDatas(Handler handler, CommonNetworkRequestWithList.Callback<NewHomeData> callback) {
        // Values map by position to page 1, category_id 0, an empty title and has_image 0, in the
        // order getDatasWithJson reads them.
        List<String> jsonValues = Arrays.asList("1", "0", "", "0");
        getDatasWithJson(handler, jsonValues, callback);
    }

    /**
     * 获取首页数据，并过滤屏蔽的分类
     * @param jsonValues JSON参数列表 [page, category_id, title, has_image]
     *
     * 示例：
     * List<String> jsonValues = Arrays.asList("3", "0", "", "0");
     */
    public void getDatasWithJson(Handler handler, List<String> jsonValues, CommonNetworkRequestWithList.Callback<NewHomeData> callback) {
        this.handler = handler;
        // Only the title is quoted and escaped through JSONObject.quote; the other three values
        // are inserted raw, so they must already be valid JSON literals such as numbers, and the
        // list needs at least four entries. For example ("3","0","","0") yields page 3,
        // category_id 0, title "" and has_image 0; a null title becomes the quoted text "null"
        // through String.valueOf.
        String jsonInputString = "{\n" +
                "  \"page\": " + jsonValues.get(0) + ",\n" +
                "  \"category_id\": " + jsonValues.get(1) + ",\n" +
                "  \"title\": " + JSONObject.quote(String.valueOf(jsonValues.get(2))) + ",\n" +
                "  \"has_image\": " + jsonValues.get(3) + "\n" +
                "}";
        String url = ApiConfig.getBaseUrl() + "v2/rss-threads-list";
        // The anonymous subclass keeps the full generic type BaseResponse<NewHomeData>, which
        // erasure would otherwise drop, so the request layer can deserialize into it.
        TypeToken<BaseResponse<NewHomeData>> typeToken = new TypeToken<BaseResponse<NewHomeData>>() {};
        
        // Sits between the network layer and the caller so blocked categories are removed before
        // the caller sees the list; a null caller callback is tolerated on both paths.
        CommonNetworkRequestWithList.Callback<NewHomeData> filteredCallback = new CommonNetworkRequestWithList.Callback<NewHomeData>() {
            @Override
            public void onSuccess(List<NewHomeData> result) {
                if (result != null) {
                    List<NewHomeData> filteredResult = filterBlockedCategories(result);
                    if (callback != null) {
                        callback.onSuccess(filteredResult);
                    }
                } else {
                    // A null result is passed on as null rather than replaced with an empty list.
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            }
            
            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        };
        
        CommonNetworkRequestWithList.postBaseRequest(this.handler, typeToken, url, "POST", jsonInputString, ApiConfig.getDefaultHeaders(), filteredCallback);
    }
    
    /**
     * 过滤屏蔽的分类主题
     * @param originalList 原始数据列表
     * @return 过滤后的数据列表
     */
    private List<NewHomeData> filterBlockedCategories(List<NewHomeData> originalList) {
        // Null or empty input is returned as the same object, without copying.
        if (originalList == null || originalList.isEmpty()) {
            return originalList;
        }
        
        List<NewHomeData> filteredList = new ArrayList<>();
        int originalSize = originalList.size();
        int filteredCount = 0;
        
        // Keeps the original order and drops each item whose category_id shouldBlockCategory
        // flags, logging it on its own. For example 10 items with 3 blocked give a 7-item list and
        // a summary of 10, 3 and 7.
        for (NewHomeData item : originalList) {
            if (!CategoryFilterUtils.shouldBlockCategory(item.getCategory_id())) {
                filteredList.add(item);
            } else {
                filteredCount++;
                AppLogger.d(TAG, "首页过滤主题: " + item.getTitle() + " (分类ID: " + item.getCategory_id() + ")");
            }
        }
        
        // The summary is logged only when at least one item was removed.
        if (filteredCount > 0) {
            AppLogger.d(TAG, String.format("首页数据过滤: 原始%d个, 屏蔽%d个, 剩余%d个", 
                    originalSize, filteredCount, filteredList.size()));
        }
        
        // A new list is returned whenever the input was non-empty, even if nothing was removed.
        return filteredList;
    }

    // 获取大图数据
    public void getLargePicDatasWithJson(Handler handler, List<String> jsonValues, CommonNetworkRequestWithList.Callback<HomeData>  callback) {
        this.handler = handler;
        // Positional order differs from getDatasWithJson: category_id, page, page_size, then
        // user_name, and only user_name is quoted.
        String jsonInputString = "{\n" +
                "  \"category_id\": " + jsonValues.get(0) + ",\n" +
                "  \"page\": " + jsonValues.get(1) + ",\n" +
                "  \"page_size\": " + jsonValues.get(2) + ",\n" +
                "  \"user_name\": " + JSONObject.quote(String.valueOf(jsonValues.get(3))) + "\n" +
                "}";
        String url =  ApiConfig.getBaseUrl() + "v1/unite-thread-post-details";
        TypeToken<BaseResponse<HomeData>> typeToken = new TypeToken<BaseResponse<HomeData>>() {};
        // No category filtering on this path; the caller's callback receives results directly.
        CommonNetworkRequestWithList.postBaseRequest(this.handler, typeToken, url, "POST", jsonInputString, ApiConfig.getDefaultHeaders(), callback);
    }

    // 获取首页轮播图
    public void getPic(Handler handler, CommonNetworkRequestWithList.Callback<HomePic> callback) {
        this.handler = handler;
        String url = ApiConfig.getBaseUrl() + "v1/banners";
        TypeToken<BaseResponse<HomePic>> typeToken = new TypeToken<BaseResponse<HomePic>>() {};
        // Passes "GET" with no body, unlike the JSON POST calls above.
        CommonNetworkRequestWithList.postBaseRequest(this.handler, typeToken, url, "GET", null, ApiConfig.getDefaultHeaders(), callback);
    }

    /**
     * Same pattern as getPic, against the categories endpoint and parsed into Categories.
     */
    public void getCategories(Handler handler, CommonNetworkRequestWithList.Callback<Categories> callback){
        this.handler = handler;
        String url = ApiConfig.getBaseUrl() + "v1/categories";
        TypeToken<BaseResponse<Categories>> typeToken = new TypeToken<BaseResponse<Categories>>() {};
        CommonNetworkRequestWithList.postBaseRequest(this.handler, typeToken, url, "GET", null, ApiConfig.getDefaultHeaders(), callback);

    }

}
