/*
 * Declares the home screen's MVP pair. Presenter loads or refreshes data for a view mode, and View
 * receives full lists through updateViewWithData or a show method, extra rows through updataDate,
 * and its busy state through setLoading.
 */
package com.cyridor.android.view.mainfragment;

import com.cyridor.android.bean.NewHomeData;

import java.util.List;

/**
 * MainHome模块的MVP接口契约
 */
public interface MainHomeContract {

    /**
     * View接口 - 主页视图
     */
    interface View {
        /**
         * 初始化下拉框
         */
        void initSpinner(int viewMode);

        // 根据视图模式更新UI
        void updateViewWithData(List<NewHomeData> dataList, int viewMode);

        // 追加更多数据
        void updataDate(List<NewHomeData> moreDataList, int startPosition, int endPosition);

        // 显示各种模式的列表
        void showLargePic(List<NewHomeData> dataList);
        /**
         * MainHome implements all four with one shared adapter, changing only the layout manager
         * and the mode number.
         */
        void showList(List<NewHomeData> dataList);
        void showTextAndPhoto(List<NewHomeData> dataList);
        void showDetail(List<NewHomeData> dataList);

        // 显示提示信息
        void showToast(String message);

        // 设置加载状态
        void setLoading(boolean isLoading);
    }

    /**
     * Presenter接口 - 主页业务逻辑处理
     */
    interface Presenter {
        // 加载初始数据
        void loadData(int viewMode);

        // 刷新数据
        void refreshData(int viewMode);
    }
}
