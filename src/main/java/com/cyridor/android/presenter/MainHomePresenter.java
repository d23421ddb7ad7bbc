/*
 * Loads home feed data for a contract view through GetData requests. Each request is built from a
 * four-item list of string request values, which NewHomeDataManager stores along with the loaded
 * items. loadData shows the manager's items if it reports them initialized, and fetches them
 * otherwise. loadDataByCategoryId clears the manager and fetches a category's listing, and
 * loadDataMore resends the stored values and appends the result. refreshData and
 * loadDataByCategoryName both go through loadDataByCategoryId, and every request gets the same
 * main-looper Handler.
 */
package com.cyridor.android.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.HomeDataManager;
import com.cyridor.android.manager.NewHomeDataManager;
import com.cyridor.android.manager.SettingManager;
import com.cyridor.android.model.GetData;
import com.cyridor.android.model.base.CommonNetworkRequestWithList;
import com.cyridor.android.util.CategoryUtils;
import com.cyridor.android.view.mainfragment.MainHomeContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainHomePresenter implements MainHomeContract.Presenter {
    private MainHomeContract.View view;
    private NewHomeDataManager newHomeDataManager;
    private SettingManager settingManager;
    private HomeDataManager homeDataManager;
    private GetData modelGetData;
    private Handler handler;
    private String TAG = "MainHome-P";
    private Context context;

    public MainHomePresenter(MainHomeContract.View view, Context context) {
        this.view = view;
        this.context = context;
        this.modelGetData = new GetData();
        // Bound to the main looper and passed to every GetData request made by this presenter.
        this.handler = new Handler(Looper.getMainLooper());
        this.newHomeDataManager = MyApplication.getNewHomeDataManager();
        this.homeDataManager = MyApplication.getHomeDataManager();
        this.settingManager = MyApplication.getSettingManager();
    }

    @Override
    public void loadData(int mode) {
        AppLogger.d(TAG, "准备显示Data：视图模式为" + mode);

        // Item 0 is what loadDataMore logs as the page number. Item 1 is where
        // loadDataByCategoryId puts the category id, and here it is "0".
        List<String> dataJsonRequestVaule = new ArrayList<>(
                Arrays.asList("1", "0", "", "0")
        );
        // 第 4 项请求参数随视图模式变化
        if (mode == 0) {
            // Mode 0 sends "1" and any other mode sends "0". For example, mode 2 leaves the list
            // as "1","0","","0".
            dataJsonRequestVaule.set(3, "1");
        } else {
            dataJsonRequestVaule.set(3, "0");
        }
        // The values are stored even when cached data is shown below, so a later loadDataMore
        // sends these values.
        newHomeDataManager.setDataJsonRequestValue(dataJsonRequestVaule);

        // With initialized data no request is made; the view is handed the manager's current list
        // together with the new mode.
        if (newHomeDataManager.isDataInitialized()) {
            AppLogger.d(TAG, "loadData:有数据直接显示");
            List<NewHomeData> newHomeDataList = newHomeDataManager.getHomeData();
            view.updateViewWithData(newHomeDataList, mode);
        } else {
            AppLogger.d(TAG, "loadData:没有数据 开始加载数据");
            // On failure only a log entry is written, and the view receives no call.
            modelGetData.getDatasWithJson(handler, dataJsonRequestVaule, new CommonNetworkRequestWithList.Callback<NewHomeData>() {
                @Override
                public void onSuccess(List<NewHomeData> data) {
                    AppLogger.d(TAG, "refreshData:开始刷新数据");
                    newHomeDataManager.setHomeData(data);
                    view.updateViewWithData(data, mode);
                }

                @Override
                public void onFailure(Exception exception) {
                    AppLogger.e(TAG, "refreshData: onFailure");
                }
            });
        }
    }

    /**
     * 加载更多数据
     * @param mode 视图模式
     */
    public void loadDataMore(int mode) {
        view.setLoading(true);
        // The stored values are sent as they are; this method does not change the page item
        // itself.
        List<String> dataJsonRequestVaule = newHomeDataManager.getDataJsonRequestVaule();
        AppLogger.d(TAG, "loadDataMore: 开始请求更多数据，页码=" + dataJsonRequestVaule.get(0));

        modelGetData.getDatasWithJson(handler, dataJsonRequestVaule, new CommonNetworkRequestWithList.Callback<NewHomeData>() {
            @Override
            public void onSuccess(List<NewHomeData> data) {
                AppLogger.d(TAG, "loadDataMore: 成功获取数据，数量=" + (data != null ? data.size() : 0));

                // A null or empty result leaves both the manager's data and the view untouched.
                if (data != null && !data.isEmpty()) {
                    int beforeSize = newHomeDataManager.getHomeData().size();
                    newHomeDataManager.setMoreHomeData(data);
                    // The view gets only the new batch, not the combined list, with both int
                    // arguments passed as 0.
                    view.updataDate(data, 0, 0);

                    AppLogger.d(TAG, "loadDataMore: 加载更多完成，原数据=" + beforeSize + "，新增=" + data.size() + "，总计=" + newHomeDataManager.getHomeData().size());
                } else {
                    AppLogger.d(TAG, "loadDataMore: 没有更多数据");
                }

                // The loading flag is cleared on both success branches and on failure.
                view.setLoading(false);
            }

            @Override
            public void onFailure(Exception exception) {
                AppLogger.e(TAG, "loadDataMore: 加载失败 - " + exception.getMessage());
                view.setLoading(false);
            }
        });
    }

    /**
     * Starts a fresh category listing. The manager is cleared before the request, so the old items
     * are gone even if the request fails. Only mode 0 sets the fourth item to "1"; for example,
     * cId 5 with mode 0 gives "1","5","","1", and with mode 1 gives "1","5","","0".
     */
    public void loadDataByCategoryId(int cId, int mode) {
        view.setLoading(true);
        Integer cidInt = Integer.valueOf(cId);
        newHomeDataManager.clearData();
        List<String> dataJsonRequestVaule = new ArrayList<>(
                Arrays.asList("1", cidInt.toString(), "", "0")
        );
        if (mode == 0) {
            dataJsonRequestVaule.set(3, "1");
        }
        newHomeDataManager.setDataJsonRequestValue(dataJsonRequestVaule);

        AppLogger.d(TAG, "loadDataByCategory: CategoryId = " + cidInt);

        modelGetData.getDatasWithJson(handler, dataJsonRequestVaule, new CommonNetworkRequestWithList.Callback<NewHomeData>() {
            @Override
            public void onSuccess(List<NewHomeData> data) {
                AppLogger.d(TAG, "loadDataByCategory:开始刷新数据");
                newHomeDataManager.setHomeData(data);
                view.updateViewWithData(data, mode);
                view.setLoading(false);
            }

            @Override
            public void onFailure(Exception exception) {
                AppLogger.e(TAG, "loadDataByCategory: onFailure");
                view.setLoading(false);
            }
        });
    }

    // 按分类名字请求
    public void loadDataByCategoryName(String categoryName, int mode) {
        view.setLoading(true);
        // The name is turned into an id by CategoryUtils using the context given to the
        // constructor.
        int cidInt = CategoryUtils.getCategoryIdByName(context, categoryName);
        loadDataByCategoryId(cidInt, mode);
    }

    @Override
    public void refreshData(int mode) {
        AppLogger.d(TAG, "刷新数据");
        AppLogger.d(TAG, "refreshData: =  " + newHomeDataManager.getJsonRequestCategoryId());
        // Re-requests the category held in the stored request values. Integer.valueOf throws
        // NumberFormatException if that value is not a number.
        int cId = Integer.valueOf(newHomeDataManager.getJsonRequestCategoryId());
        loadDataByCategoryId(cId, mode);
    }

    /**
     * The spinner is set up from the saved view mode. Only in mode 0 is data loaded at once, with
     * the saved selected category position passed as the category id.
     */
    public void initSpinner(){
        view.initSpinner(settingManager.getViewMode());

        if (settingManager.getViewMode() == 0) {
            int selectedCategoryPosition = MyApplication.getSettingManager().getSelectedCategoryPosition();
            loadDataByCategoryId(selectedCategoryPosition, 0);
        }
    }
}
