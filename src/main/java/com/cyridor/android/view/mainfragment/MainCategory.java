/*
 * Fragment that lists categories, showing a progress bar while they load and an error message if
 * loading fails. onCreateView inflates the binding and calls initialize. initialize creates
 * MainCategoryPresenter with this fragment as its view, shows only the progress bar, and asks for
 * the categories. The presenter answers through showCategories or showError, and each of these
 * leaves exactly one of the three views visible.
 */
package com.cyridor.android.view.mainfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyridor.android.bean.Category;
import com.cyridor.android.databinding.MainCategoryBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.presenter.MainCategoryPresenter;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.view.mainfragment.viewadapt.CategoryAdapter;

import java.util.List;

/**
 * 首页分类功能
 * 用于显示分类列表
 * 由MVP模式进行设计，用于分离逻辑代码与视图代码
 */
public class MainCategory extends Fragment implements MainCategoryContract.View {
    private static final String TAG = "MainCategory";

    private MainCategoryPresenter presenter;
    private MainCategoryBinding binding;
    private CategoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化代码，在onCreate后面
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding must exist before initialize runs, because initialize sets the visibility of
        // its views.
        binding = MainCategoryBinding.inflate(inflater, container, false);
        initialize();

        return binding.getRoot();
    }

    /**
     * 加载数据
     */
    private void initialize() {
        // The presenter is handed this fragment, so its results come back through the
        // MainCategoryContract.View methods below.
        presenter = new MainCategoryPresenter(this);

        // 首先显示加载指示器
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.categoryRecyclerView.setVisibility(View.GONE);
        binding.errorMessage.setVisibility(View.GONE);

        // Called last, so the loading state is already on screen before any result arrives.
        presenter.loadCategories();
    }


    /**
     * 显示数据成功
     */
    @Override
    public void showCategories(List<Category> categories) {
        // Drops a result that arrives after the fragment has left its activity, when getContext()
        // would be null and the views are no longer shown.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        AppLogger.d(TAG, "显示分类数据，共 " + categories.size() + " 个分类");

        // 隐藏进度指示器，显示列表
        binding.progressBar.setVisibility(View.GONE);
        binding.categoryRecyclerView.setVisibility(View.VISIBLE);
        binding.errorMessage.setVisibility(View.GONE);

        // 设置LinearLayoutManager
        binding.categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Each call builds a new adapter on the given list and sets a new layout manager,
        // replacing whatever an earlier call set.
        adapter = new CategoryAdapter(getContext(), categories);
        binding.categoryRecyclerView.setAdapter(adapter);
    }

    /**
     * 显示错误信息
     */
    @Override
    public void showError(String errorMessage) {
        // Same detach guard as showCategories.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        AppLogger.e(TAG, "显示错误: " + errorMessage);

        // 隐藏进度指示器，显示错误信息
        binding.progressBar.setVisibility(View.GONE);
        binding.categoryRecyclerView.setVisibility(View.GONE);
        binding.errorMessage.setVisibility(View.VISIBLE);
        binding.errorMessage.setText("加载失败: " + errorMessage);

        // Besides the inline message, the failure is also shown through UIUtils.show with its own
        // prefix.
        UIUtils.show("加载分类失败: " + errorMessage);
    }

}
