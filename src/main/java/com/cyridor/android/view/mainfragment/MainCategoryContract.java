/*
 * Pairs the category fragment with its presenter: the fragment calls loadCategories and takes the
 * answer through showCategories with the list or showError with a message.
 */
package com.cyridor.android.view.mainfragment;

import com.cyridor.android.bean.Category;

import java.util.List;

/**
 * 需要一个接口，来规定接口函数
 * 从而将界面UI与逻辑代码进行分割
 */
public interface MainCategoryContract {
    /**
     * View 接口
     * 负责显示数据
     */
    interface View {
        void showCategories(List<Category> categories);
        void showError(String errorMessage);
    }

    /**
     * MainCategory的Presenter接口
     * 负责处理业务逻辑，将查看接口交由View处理
     */
    interface Presenter {
        void loadCategories();
    }
}
