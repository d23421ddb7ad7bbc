/*
 * Holds, in a process-wide singleton, the loaded home list, the banner URLs and the parameters for
 * the next list request. The first load goes through setHomeData. Each further page goes through
 * setMoreHomeData, which appends the page and advances the page counter. clearData returns
 * everything to the constructor's defaults, and getDataJsonRequestVaule packs the current
 * parameters into an ordered list of strings. No method is synchronized, so all callers share one
 * mutable state.
 */
package com.cyridor.android.manager;

import com.cyridor.android.bean.HomeData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeDataManager {
    private static final String TAG = "HomeDataManager-MODEL";
    private static volatile HomeDataManager instance;
    private List<HomeData> homeDataList;
    private List<String> bannerUrls;
    private boolean isDataInitialized;

    //请求的参数
    private String JsonRequestCategoryId;
    private String JsonRequestPageSize;
    /**
     * Number of the next page to fetch. It starts at 2 because page 1 arrives through setHomeData,
     * so Page-1 in the logs is the page just stored.
     */
    private Integer JsonRequestPage;
    private String JsonRequestUserName;
    // 保存更多页的数据
    private List<HomeData> moreDataList;

    private HomeDataManager() {
        homeDataList = new ArrayList<>();
        bannerUrls = new ArrayList<>();
        isDataInitialized = false;
        JsonRequestCategoryId="0";
        JsonRequestPage=2;
        JsonRequestPageSize="10";
        JsonRequestUserName="";
    }

    /**
     * Double-checked locking. The volatile field stops a thread from seeing an instance that is
     * only half built.
     */
    public static HomeDataManager getInstance() {
        if (instance == null) {
            synchronized (HomeDataManager.class) {
                if (instance == null) {
                    AppLogger.d(TAG,"初始化HomeDataManager");
                    instance = new HomeDataManager();
                }
            }
        }
        return instance;
    }

    public void setHomeData(List<HomeData> data) {
        // Keeps the caller's list itself, not a copy. setMoreHomeData and clearData later change
        // that same list object.
        this.homeDataList = data;
        this.isDataInitialized = true;
        AppLogger.d(TAG,"setHomeData: , size="+data.size());
        AppLogger.d(TAG,"setHomeData: , Page="+(JsonRequestPage-1));
    }

    public void setMoreHomeData(List<HomeData> data) {
        this.moreDataList = data;
        this.homeDataList.addAll(data);
        // Trace: the page starts at 2. Appending the second page moves it to 3, and the log shows
        // Page=2.
        JsonRequestPage+=1;
        this.isDataInitialized = true;
        AppLogger.d(TAG,"setHomeData: , Page="+(JsonRequestPage-1));
        AppLogger.d(TAG,"setHomeData: , size="+data.size());
    }

    public void clearData(){
        this.homeDataList.clear();
        this.bannerUrls.clear();
        this.isDataInitialized=false;
        // Uses the same defaults as the constructor, so a cleared manager starts again from page 2
        // and category 0.
        JsonRequestPage=2;
        JsonRequestCategoryId="0";
        JsonRequestPageSize="10";
        JsonRequestUserName="";
    }

    /**
     * The order is category, page, page size, user name. A fresh instance yields "0", "2", "10",
     * "".
     */
    public List<String> getDataJsonRequestVaule() {
        return Arrays.asList(
                JsonRequestCategoryId, JsonRequestPage.toString(),JsonRequestPageSize,JsonRequestUserName);
    }

    public boolean isDataInitialized() {
        AppLogger.d(TAG,"有数据吗"+isDataInitialized);
        return isDataInitialized;
    }

    public void setBannerUrls(List<String> urls) {
        // Replaces the list reference. clearData then empties whichever list was set here last.
        this.bannerUrls = urls;
    }

    public List<HomeData> getHomeData() {
        return homeDataList;
    }

    public List<String> getBannerUrls() {
        return bannerUrls;
    }

    public String getJsonRequestCategoryId() {
        return JsonRequestCategoryId;
    }

    public void setJsonRequestCategoryId(String jsonRequestCategoryId) {
        JsonRequestCategoryId = jsonRequestCategoryId;
    }

    public Integer getJsonRequestPage() {
        return JsonRequestPage;
    }

    public void setJsonRequestPage(Integer jsonRequestPage) {
        JsonRequestPage = jsonRequestPage;
    }

    public String getJsonRequestUserName() {
        return JsonRequestUserName;
    }

    public void setJsonRequestUserName(String jsonRequestUserName) {
        JsonRequestUserName = jsonRequestUserName;
    }

    public String getJsonRequestPageSize() {
        return JsonRequestPageSize;
    }

    public void setJsonRequestPageSize(String jsonRequestPageSize) {
        JsonRequestPageSize = jsonRequestPageSize;
    }


}
