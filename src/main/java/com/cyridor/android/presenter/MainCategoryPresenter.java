/*
 * Asks CategoryParser for categories parsed from a web page and passes them to the view sorted by
 * ascending id. If the parser fails, its error message goes to the view instead. The presenter
 * keeps no state other than the view.
 */
package com.cyridor.android.presenter;

import com.cyridor.android.bean.Category;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.htmlparse.CategoryParser;
import com.cyridor.android.view.mainfragment.MainCategoryContract;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainCategoryPresenter implements MainCategoryContract.Presenter {
    private static final String TAG = "MainCategoryPresenter";
    private MainCategoryContract.View view;
    public MainCategoryPresenter(MainCategoryContract.View view) {
        this.view = view;
    }
    @Override
    public void loadCategories() {
        AppLogger.d(TAG, "loadCategories: 开始从网页解析分类数据");
        CategoryParser.fetchCategories(new CategoryParser.CategoryCallback() {
            @Override
            public void onCategoriesFetched(List<Category> categories) {
                AppLogger.d(TAG, "onCategoriesFetched: 成功获取到 " + categories.size() + " 个分类");
                // 按 ID 升序排列
                Collections.sort(categories, new Comparator<Category>() {
                    @Override
                    public int compare(Category c1, Category c2) {
                        // Integer.compare avoids the overflow that subtracting two ids could
                        // cause. Collections.sort reorders the parser's list in place, so the view
                        // receives that same list object.
                        return Integer.compare(c1.getId(), c2.getId());
                    }
                });
                AppLogger.d(TAG, "onCategoriesFetched: 分类已按ID升序排列");
                view.showCategories(categories);
            }

            @Override
            public void onError(String errorMessage) {
                AppLogger.e(TAG, "加载分类数据失败："+ errorMessage);
                view.showError(errorMessage);
            }
        });
    }
}
