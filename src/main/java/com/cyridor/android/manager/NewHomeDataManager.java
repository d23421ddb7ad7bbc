/*
 * A singleton that holds the home list, the banner URLs and the next request's page, category,
 * title filter and image filter. The first page goes through setHomeData, which stores a copy.
 * setMoreHomeData appends later pages and advances the page counter. getDataJsonRequestVaule reads
 * the parameters out as an ordered list of four strings, and setDataJsonRequestValue loads them
 * back from one. clearData resets the list, the paging and the filters but leaves the category as
 * it was.
 */
package com.cyridor.android.manager;

import com.cyridor.android.bean.NewHomeData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewHomeDataManager {
    private static final String TAG = "NewHomeDataManager-MODEL";
    private static volatile NewHomeDataManager instance;
    private List<NewHomeData> homeDataList;
    private List<String> bannerUrls;
    private boolean isDataInitialized;

    //请求的参数
    private Integer JsonRequestPage;    //当前页
    private String JsonRequestCategoryId;   //分类
    private String JsonRequestTitle;      //搜索的标题
    private String JsonRequestHasImage;     //0表示全部还是1表示只筛选有图片的

    // 保存更多页的数据
    private List<NewHomeData> moreDataList;

    private NewHomeDataManager() {
        homeDataList = new ArrayList<>();
        bannerUrls = new ArrayList<>();
        isDataInitialized = false;
        // Next page to request. It is 2 because page 1 comes through setHomeData, and the logs
        // print Page-1 as the page just stored.
        JsonRequestPage = 2;
        JsonRequestCategoryId = "0"; //全部
        JsonRequestTitle = "";//搜索标题
        JsonRequestHasImage="0"; //0默认下为全部
    }

    public static NewHomeDataManager getInstance() {
        if (instance == null) {
            synchronized (NewHomeDataManager.class) {
                if (instance == null) {
                    AppLogger.d(TAG, "初始化HomeDataManager");
                    instance = new NewHomeDataManager();
                }
            }
        }
        return instance;
    }

    public void setHomeData(List<NewHomeData> data) {
        // A copy: the view keeps the given list and appends later pages to it itself.
        this.homeDataList = new ArrayList<>(data);
        this.isDataInitialized = true;
        AppLogger.d(TAG, "setHomeData: , size=" + data.size());
        AppLogger.d(TAG, "setHomeData: , Page=" + (JsonRequestPage - 1));
    }

    public void setMoreHomeData(List<NewHomeData> data) {
        this.moreDataList = data;
        // Appends to the copy made in setHomeData, so the list passed there is not changed.
        // moreDataList keeps only this batch, by reference.
        this.homeDataList.addAll(data);
        JsonRequestPage += 1;
        this.isDataInitialized = true;
        AppLogger.d(TAG, "setHomeData: , Page=" + (JsonRequestPage - 1));
        AppLogger.d(TAG, "setHomeData: , size=" + data.size());
    }

    public void clearData() {
        this.homeDataList.clear();
        this.bannerUrls.clear();
        this.isDataInitialized = false;
        // Unlike the constructor, this method does not reset the category. A cleared manager keeps
        // the selected category while the title goes back to empty and the image filter to 0.
        JsonRequestPage = 2;
        JsonRequestTitle = "";//搜索标题
        JsonRequestHasImage="0"; //0默认下为全部
    }

    /**
     * 返回字段
     * */
    public List<String> getDataJsonRequestVaule() {
        AppLogger.i(TAG, "getDataJsonRequestVaule: Page "+JsonRequestPage.toString());
        // The order is page, category, title, image filter. A fresh instance gives "2", "0", "",
        // "0".
        return Arrays.asList(
                JsonRequestPage.toString(), JsonRequestCategoryId, JsonRequestTitle,JsonRequestHasImage);
    }

    /**
     * 传进来一个字段
     * */
    public void setDataJsonRequestValue(List<String> values) {
        // 检查传入的List是否有足够的元素
        if (values != null && values.size() >= 4) {
            // Stores the given page plus one. For example, feeding back the output of
            // getDataJsonRequestVaule with page 3 leaves the manager at page 4. A null list, or
            // one with fewer than four elements, is ignored. A non-numeric first element makes
            // parseInt throw before any field changes.
            JsonRequestPage= Integer.parseInt(values.get(0))+1;
            JsonRequestCategoryId = values.get(1);
            JsonRequestTitle = values.get(2);
            JsonRequestHasImage = values.get(3);
        }
    }



    public boolean isDataInitialized() {
        AppLogger.d(TAG, "有数据吗" + isDataInitialized);
        return isDataInitialized;
    }

    public void setBannerUrls(List<String> urls) {
        this.bannerUrls = urls;
    }

    public List<NewHomeData> getHomeData() {
        return homeDataList;
    }

    public List<String> getBannerUrls() {
        return bannerUrls;
    }

    /**
     * Unboxes the Integer field to an int.
     */
    public int getPage() {
        return JsonRequestPage;
    }
    public String getJsonRequestHasImage() {
        return JsonRequestHasImage;
    }

    public void setJsonRequestHasImage(String jsonRequestHasImage) {
        JsonRequestHasImage = jsonRequestHasImage;
    }
    public String getJsonRequestTitle() {
        return JsonRequestTitle;
    }

    public void setJsonRequestTitle(String jsonRequestTitle) {
        JsonRequestTitle = jsonRequestTitle;
    }

    public String getJsonRequestCategoryId() {
        return JsonRequestCategoryId;
    }

    public void setJsonRequestCategoryId(String jsonRequestCategoryId) {
        JsonRequestCategoryId = jsonRequestCategoryId;
    }

    public void setPage(int page) {
        this.JsonRequestPage = page;
    }

    public List<NewHomeData> getMoreDataList() {
        return moreDataList;
    }

    public void setMoreDataList(List<NewHomeData> moreDataList) {
        this.moreDataList = moreDataList;
    }

    @Override
    public String toString() {
        return "HomeDataManager{" +
                "JsonRequestPage=" + JsonRequestPage +
                ", JsonRequestCategoryId='" + JsonRequestCategoryId + '\'' +
                ", JsonRequestTitle='" + JsonRequestTitle + '\'' +
                ", JsonRequestHasImage='" + JsonRequestHasImage + '\'' +
                '}';
    }
}
