/*
 * Home fragment with a horizontal row of category chips above a feed list that can be drawn in
 * four view modes, with pull-to-refresh and load-more on scroll. Init reads the saved view mode
 * and category from SettingManager, wires the buttons and the scroll listener, builds the category
 * row and asks MainHomePresenter for data. The presenter's replies arrive through the
 * MainHomeContract.View callbacks, which attach a layout manager for the mode and feed data into
 * one shared HomeItemListAdapter. currentViewMode, currentCategory and isLoading are shared
 * between the listeners and those callbacks. Mode and category changes are written back to
 * SettingManager so the next Init restores them, and CategorySelectionActivity's result rebuilds
 * the chip row.
 */
package com.cyridor.android.view.mainfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.databinding.MainHomeBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.SettingManager;
import com.cyridor.android.presenter.MainHomePresenter;
import com.cyridor.android.util.CategoryUtils;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.view.activity.CategorySelectionActivity;
import com.cyridor.android.view.mainfragment.viewadapt.HomeCategoryAdapter;
import com.cyridor.android.view.mainfragment.viewadapt.HomeItemListAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MainHome extends Fragment implements MainHomeContract.View, HomeCategoryAdapter.OnCategoryClickListener {
    // MVP模式的Presenter对象
    private MainHomePresenter mainHomePresenter;
    // 设置管理器
    private SettingManager settingManager;

    // 界面绑定对象
    private MainHomeBinding mainHomeBinding;

    // 自定义Adapter对象
    private HomeItemListAdapter itemListAdapt;
    /**
     * Adapter for the chip row; initCategoryView and rebuildCategoryView each replace it with a
     * new one, and this fragment receives its clicks.
     */
    private HomeCategoryAdapter categoryAdapter;

    private String TAG = "MainHome";

    // 当前视图模式（0=大图，1=列表，2=图文，3=详情）
    private int currentViewMode = 2; // 默认使用图文模式

    // 当前是否正在加载数据（用于防止重复请求）
    private boolean isLoading = false;

    // 当前选中的分类
    private String currentCategory = "全部";

    // 所有分类列表和可见分类列表
    private List<String> allCategories = new ArrayList<>();
    /**
     * visibleCategories starts with "全部", followed by the level-2 names that pass the saved
     * visibility filter; its indexes are the positions the chip adapter reports and SettingManager
     * stores.
     */
    private List<String> visibleCategories = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化ViewBinding
        mainHomeBinding = MainHomeBinding.inflate(inflater, container, false);

        // Init reads and wires the binding's views, so it can only run after inflation.
        Init();

        return mainHomeBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 初始化函数
    private void Init() {
        // 初始化设置管理器
        settingManager = MyApplication.getSettingManager();
        // The presenter is given this fragment as its view, so its callbacks land in the
        // MainHomeContract.View methods below.
        mainHomePresenter = new MainHomePresenter(this, getContext());

        // 从设置中加载视图模式
        currentViewMode = settingManager.getViewMode();
        // Both values are read before initCategoryView, which matches currentCategory against the
        // chips. The refresh lambda below reads currentViewMode when it fires, so a pull uses the
        // latest mode.
        currentCategory = settingManager.getSelectedCategory();

        // 更新按钮文本
        updateViewModeButtonText();

        // 设置下拉刷新，保持当前的视图模式
        mainHomeBinding.swipeRefreshLayout.setOnRefreshListener(() ->
                mainHomePresenter.refreshData(currentViewMode));

        // 初始化视图模式按钮
        mainHomeBinding.viewModeButton.setOnClickListener(view -> showViewModeMenu());

        // 添加分类选择按钮的监听事件
        mainHomeBinding.selectCategoryButton.setOnClickListener(view -> navigateToCategorySelection());

        // 设置RecyclerView的滚动监听器，实现自动加载更多
        mainHomeBinding.goodlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Runs on every scroll event and loads more once the last visible position is within
            // three of the end. For example, 20 items with position 17 visible gives 20 <= 20 and
            // loads, while position 16 gives 20 <= 19 and waits.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int totalItemCount = layoutManager.getItemCount();
                    // Stays -1 for an unknown layout manager or when nothing is visible, and the
                    // check below rejects that.
                    int lastVisibleItemPosition = -1;

                    // 根据布局管理器类型获取最后可见项位置
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }

                    // 如果当前没有在加载，并且滚动到接近底部，加载更多数据
                    if (!isLoading && lastVisibleItemPosition >= 0 &&
                            totalItemCount > 0 &&
                            totalItemCount <= lastVisibleItemPosition + 3) {

                        AppLogger.d(TAG, "RecycleView: 接近底部，开始加载更多数据 (total=" +
                                totalItemCount + ", lastVisible=" + lastVisibleItemPosition + ")");

                        // isLoading changes only through setLoading, so scroll events keep calling
                        // loadDataMore until setLoading(true) arrives. The current mode is passed
                        // along so the added rows match the layout.
                        mainHomePresenter.loadDataMore(currentViewMode);
                    }
                }
            }
        });

        // 初始化分类视图
        initCategoryView();

        // 加载数据
        mainHomePresenter.loadDataByCategoryId(
                CategoryUtils.getCategoryIdByName(getContext(),currentCategory),
                currentViewMode
        );
    }

    // 更新视图模式按钮文本
    private void updateViewModeButtonText() {
        // Covers modes 0 to 3; any other stored value leaves the button text as it was.
        switch (currentViewMode) {
            case 0:
                mainHomeBinding.viewModeButton.setText("大图");
                break;
            case 1:
                mainHomeBinding.viewModeButton.setText("列表");
                break;
            case 2:
                mainHomeBinding.viewModeButton.setText("图文");
                break;
            case 3:
                mainHomeBinding.viewModeButton.setText("详情");
                break;
        }
    }

    // 显示视图模式选择菜单
    private void showViewModeMenu() {
        PopupMenu popupMenu = new PopupMenu(requireContext(), mainHomeBinding.viewModeButton);
        popupMenu.getMenuInflater().inflate(R.menu.menu_view_mode, popupMenu.getMenu());
        // 启用菜单分组之间的分隔线
        popupMenu.getMenu().setGroupDividerEnabled(true);

        // 设置点击监听器
        popupMenu.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();

            // Only these three menu ids change the mode. Each stores the new mode and refreshes
            // with it so the feed is reloaded in the new layout; any other id returns false and
            // leaves the click unconsumed.
            if (itemId == R.id.view_mode_large) {
                currentViewMode = 0;
                mainHomeBinding.viewModeButton.setText("大图");
                settingManager.changeViewMode(currentViewMode);
                mainHomePresenter.refreshData(currentViewMode);
                return true;
            } else if (itemId == R.id.view_mode_list) {
                currentViewMode = 1;
                mainHomeBinding.viewModeButton.setText("列表");
                settingManager.changeViewMode(currentViewMode);
                mainHomePresenter.refreshData(currentViewMode);
                return true;
            } else if (itemId == R.id.view_mode_grid) {
                currentViewMode = 2;
                mainHomeBinding.viewModeButton.setText("图文");
                settingManager.changeViewMode(currentViewMode);
                mainHomePresenter.refreshData(currentViewMode);
                return true;
            }

            return false;
        });

        // 尽量启用图标显示
        try {
            // PopupMenu hides item icons by default, so this reads its private mPopup helper by
            // reflection and calls whichever force-icon method that helper has.
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object helper = field.get(popupMenu);
            // Resolves the helper's runtime class, so getMethod finds the public methods it
            // declares or inherits.
            Class<?> classPopupHelper = Class.forName(helper.getClass().getName());

            // 先尝试 setForceIcons(boolean)
            Method setForceIconsMethod = null;
            // Three signatures are tried in turn and the first one found is used; if none exists,
            // the menu opens without icons.
            try {
                setForceIconsMethod = classPopupHelper.getMethod("setForceIcons", boolean.class);
            } catch (NoSuchMethodException e) {
                // 再尝试 setForceShowIcon(boolean)
                try {
                    setForceIconsMethod = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                } catch (NoSuchMethodException e2) {
                    // 兼容无参版本
                    try {
                        setForceIconsMethod = classPopupHelper.getMethod("setForceIcons");
                    } catch (NoSuchMethodException e3) {
                        AppLogger.w(TAG, "PopupMenu图标设置方法不存在，跳过图标设置");
                    }
                }
            }

            if (setForceIconsMethod != null) {
                // The one-argument variants are passed true, and the no-argument variant is called
                // with nothing.
                if (setForceIconsMethod.getParameterCount() == 1) {
                    setForceIconsMethod.invoke(helper, true);
                } else {
                    setForceIconsMethod.invoke(helper);
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as a null helper or refused access, is only logged, and
            // the menu still opens below.
            AppLogger.w(TAG, "设置PopupMenu图标样式失败: " + e.getMessage());
        }

        popupMenu.show();
    }

    // 跳转到分类选择界面
    private void navigateToCategorySelection() {
        try {
            Intent intent = new Intent(getContext(), CategorySelectionActivity.class);
            // onActivityResult checks for request code 1001, so the two values must stay equal.
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            AppLogger.e(TAG, "跳转到分类选择界面出错: " + e.getMessage());
            UIUtils.show("跳转到分类选择界面出错");
        }
    }


    // 处理分类选择界面返回的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for this request that carries data is handled; a cancel or any other
        // request is ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Integer> selectedIds = data.getIntegerArrayListExtra("SELECTED_CATEGORY_IDS");

            if (selectedIds != null) {
                // The ids are only logged here; rebuildCategoryView takes visibility from
                // settingManager.getVisibleCategories() instead.
                AppLogger.d(TAG, "用户选择了以下分类: " + selectedIds);
                // 这里只需要刷新UI

                // 延迟重建分类视图，确保其他UI更新完成
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // Posted 100 ms later on the main looper, so the rebuild runs after this
                    // result handling has returned.
                    AppLogger.d(TAG, "延迟重建分类视图");
                    rebuildCategoryView();
                }, 100);
            }
        }
    }

    // 完全重建分类视图（用于分类显示设置发生变化时）
    private void rebuildCategoryView() {
        // Uses the same filtering as initCategoryView, but any exception is logged instead of
        // thrown, and the adapter swap is posted to the UI thread.
        try {
            AppLogger.d(TAG, "开始完全重建分类视图");

            // 重新获取第2级分类
            allCategories = CategoryUtils.getCategoryNamesByLevel(getContext(), 2);
            // Puts "全部" first unless the fetched list already contains it.
            if (!allCategories.contains("全部")) {
                allCategories.add(0, "全部");
            }

            // 重新获取可见分类
            visibleCategories = new ArrayList<>();
            visibleCategories.add("全部");

            // 获取设置中的可见分类ID集合
            Set<Integer> savedVisibleCategoryIds = settingManager.getVisibleCategories();
            AppLogger.d(TAG, "重建分类视图: 可见分类ID数量=" + savedVisibleCategoryIds.size());

            // Index 0 is skipped as the "全部" entry. An empty saved id set means nothing has been
            // chosen, so every level-2 category is shown; for example, names [全部, A, B, C] with
            // saved ids holding only C's id give [全部, C].
            for (int i = 1; i < allCategories.size(); i++) { // 从1开始，跳过"全部"
                String categoryName = allCategories.get(i);
                int categoryId = CategoryUtils.getCategoryIdByName(getContext(), categoryName);

                // 如果没有设置可见分类（第一次使用），或者该分类在可见设置中，则添加到可见列表
                if (savedVisibleCategoryIds.isEmpty() || savedVisibleCategoryIds.contains(categoryId)) {
                    visibleCategories.add(categoryName);
                }
            }

            AppLogger.d(TAG, "重建分类视图: 可见分类=" + visibleCategories);

            // 确保在主线程中更新UI
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Skipped when there is no activity or it is finishing, which leaves the old chip
                // row in place.
                getActivity().runOnUiThread(() -> {
                    try {
                        // 创建新的适配器并设置到RecyclerView
                        List<String> copy = new ArrayList<>(visibleCategories);
                        // The adapter is handed a new ArrayList built from visibleCategories
                        // rather than the field's list itself.
                        categoryAdapter = new HomeCategoryAdapter(copy, this);
                        RecyclerView categoryRecyclerView = mainHomeBinding.categoryRecyclerView;
                        categoryRecyclerView.setLayoutManager(
                                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
                        );
                        categoryRecyclerView.setAdapter(categoryAdapter);

                        // 在适配器设置完成之后再设置选中位置
                        // 选中之前保存的当前分类，如果没有则默认选中"全部"
                        int selectedPosition = visibleCategories.indexOf(currentCategory);
                        // The selection is set after setAdapter. If the new settings hid the
                        // current category, the selection and the stored name and position all
                        // reset to "全部" at position 0 and the data is reloaded; otherwise the feed
                        // is left as it is.
                        if (selectedPosition >= 0) {
                            categoryAdapter.setSelectedPosition(selectedPosition);
                        } else {
                            categoryAdapter.setSelectedPosition(0);
                            currentCategory = "全部";
                            settingManager.changeSelectedCategory(currentCategory);
                            settingManager.changeSelectedCategoryPosition(0);
                            // 当分类不存在时，需要重新加载数据
                            mainHomePresenter.loadDataByCategoryName(currentCategory, currentViewMode);
                        }

                        AppLogger.d(TAG, "分类视图重建完成");
                    } catch (Exception e) {
                        AppLogger.e(TAG, "重建分类视图异常: " + e.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "重建分类视图异常: " + e.getMessage());
        }
    }



    // 初始化分类显示视图
    private void initCategoryView() {
        // 获取第2级分类（level = 2）
        allCategories = CategoryUtils.getCategoryNamesByLevel(getContext(), 2);

        // 添加"全部"选项到列表开头
        if (!allCategories.contains("全部")) {
            // "全部" is inserted at index 0 so the loop below can start at 1; the visibility rule is
            // the same as in rebuildCategoryView.
            allCategories.add(0, "全部");
        }

        // 初始化可见分类列表
        visibleCategories = new ArrayList<>();
        visibleCategories.add("全部"); // "全部"始终可见

        // 获取设置中的可见分类ID集合
        Set<Integer> savedVisibleCategoryIds = settingManager.getVisibleCategories();
        AppLogger.d(TAG, "初始化分类视图: 可见分类ID数量=" + savedVisibleCategoryIds.size());

        for (int i = 1; i < allCategories.size(); i++) { // 从1开始，跳过"全部"
            String categoryName = allCategories.get(i);
            int categoryId = CategoryUtils.getCategoryIdByName(getContext(), categoryName);

            // 如果没有设置可见分类（第一次使用），或者该分类在可见设置中，则添加到可见列表
            if (savedVisibleCategoryIds.isEmpty() || savedVisibleCategoryIds.contains(categoryId)) {
                visibleCategories.add(categoryName);
            }
        }

        AppLogger.d(TAG, "初始化分类视图: 可见分类数量=" + visibleCategories.size() + ", 分类列表=" + visibleCategories);

        // 设置RecyclerView
        RecyclerView categoryRecyclerView = mainHomeBinding.categoryRecyclerView;

        // 水平布局
        categoryRecyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        );

        // 创建适配器并设置点击监听器
        categoryAdapter = new HomeCategoryAdapter(visibleCategories, this);
        // This passes visibleCategories itself, whereas rebuildCategoryView passes a new
        // ArrayList.
        categoryRecyclerView.setAdapter(categoryAdapter);

        // 恢复保存的选中位置和分类
        int savedPosition = settingManager.getSelectedCategoryPosition();
        // 确保保存的位置有效且与当前分类列表匹配
        if (savedPosition >= 0 && savedPosition < visibleCategories.size() &&
                visibleCategories.get(savedPosition).equals(currentCategory)) {
            // Reached only when the saved position is in range and still names currentCategory.
            categoryAdapter.setSelectedPosition(savedPosition);
        } else {
            // 如果保存的位置无效或者与当前分类不匹配，尝试找到当前分类的位置
            int currentCategoryPosition = visibleCategories.indexOf(currentCategory);
            // For example, with chips [全部, A, B], current category B and saved position 1, index 1
            // is A, so indexOf gives 2, which is selected and stored back.
            if (currentCategoryPosition >= 0) {
                categoryAdapter.setSelectedPosition(currentCategoryPosition);
                settingManager.changeSelectedCategoryPosition(currentCategoryPosition);
            } else {
                // 如果当前分类不存在，选中"全部"
                categoryAdapter.setSelectedPosition(0);
                // currentCategory is no longer a visible chip, so the selection and both stored
                // values fall back to "全部" at position 0.
                currentCategory = "全部";
                settingManager.changeSelectedCategory(currentCategory);
                settingManager.changeSelectedCategoryPosition(0);
            }
        }

        // 加载当前分类的数据
        mainHomePresenter.loadDataByCategoryName(currentCategory, currentViewMode);
    }


    // HomeCategoryAdapter.OnCategoryClickListener 接口回调方法
    @Override
    public void onCategoryClick(int position, String categoryName) {
        // Both the name and the position are stored, so initCategoryView can restore the chip and
        // check the position against the name next time.
        currentCategory = categoryName;
        settingManager.changeSelectedCategory(categoryName);
        settingManager.changeSelectedCategoryPosition(position);

        // 加载对应分类的数据
        mainHomePresenter.loadDataByCategoryName(categoryName, currentViewMode);
    }

    @Override
    public void updateViewWithData(List<NewHomeData> dataList, int viewMode) {
        // Dispatches on the mode the presenter passes; a value outside 0 to 3 changes nothing.
        switch (viewMode) {
            case 2:
                showTextAndPhoto(dataList);
                break;
            case 1:
                showList(dataList);
                break;
            case 0:
                showLargePic(dataList);
                break;
            case 3:
                showDetail(dataList);
                break;
        }
    }

    @Override
    public void updataDate(List<NewHomeData> moreDataList, int startPosition, int endPosition) {
        // 记录当前数据状态
        AppLogger.d(TAG, "updataDate: 准备更新数据，新增数据数量: " +
                (moreDataList != null ? moreDataList.size() : 0));

        // Rows can only be appended through an existing adapter, so one of the show methods must
        // have built it first; otherwise the rows are dropped and an error is logged.
        if (itemListAdapt != null) {
            // 调用适配器的addMoreData方法直接添加新数据到适配器中
            itemListAdapt.addMoreData(moreDataList);
        } else {
            AppLogger.e(TAG, "itemListAdapt为null，无法添加更多数据");
        }
    }

    @Override
    public void showLargePic(List<NewHomeData> dataList) {
        AppLogger.d(TAG, "显示大图模式");

        // Two columns. configureGridLayoutManager receives this grid on both paths, after
        // updateData when the adapter is reused.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mainHomeBinding.goodlist.setLayoutManager(gridLayoutManager);

        // The first show call in any mode creates the shared adapter. Later calls push the new
        // data and mode into it with updateData and set it on the list again with the new layout
        // manager.
        if (itemListAdapt == null) {
            AppLogger.d(TAG, "创建Adapter");
            itemListAdapt = new HomeItemListAdapter(getContext(), dataList, 0);
            itemListAdapt.configureGridLayoutManager(gridLayoutManager);
            mainHomeBinding.goodlist.setAdapter(itemListAdapt);
        } else {
            AppLogger.d(TAG, "更新Adapter");
            itemListAdapt.updateData(dataList, 0);
            itemListAdapt.configureGridLayoutManager(gridLayoutManager);
            mainHomeBinding.goodlist.setAdapter(itemListAdapt);
        }

        // Stops the pull-to-refresh spinner whichever path started the load; the other show
        // methods end the same way.
        mainHomeBinding.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showList(List<NewHomeData> dataList) {
        AppLogger.d(TAG, "显示列表模式");

        // 创建 LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mainHomeBinding.goodlist.setLayoutManager(linearLayoutManager);

        // Mode 1 follows the same adapter path as the other modes; only the mode number and a
        // vertical LinearLayoutManager differ.
        if (itemListAdapt == null) {
            AppLogger.d(TAG, "创建Adapter");
            itemListAdapt = new HomeItemListAdapter(getContext(), dataList, 1);
            mainHomeBinding.goodlist.setAdapter(itemListAdapt);
        } else {
            AppLogger.d(TAG, "更新Adapter");
            itemListAdapt.updateData(dataList, 1);
            mainHomeBinding.goodlist.setAdapter(itemListAdapt);
        }

        mainHomeBinding.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showTextAndPhoto(List<NewHomeData> dataList) {
        AppLogger.d(TAG, "显示视图模式");

        // 创建 LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mainHomeBinding.goodlist.setLayoutManager(linearLayoutManager);

        if (itemListAdapt == null) {
            AppLogger.d(TAG, "创建Adapter");
            itemListAdapt = new HomeItemListAdapter(getContext(), dataList, 2);
            mainHomeBinding.goodlist.setAdapter(itemListAdapt);
        } else {
            AppLogger.d(TAG, "更新Adapter");
            itemListAdapt.updateData(dataList, 2);
            mainHomeBinding.goodlist.setAdapter(itemListAdapt);
        }

        mainHomeBinding.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showDetail(List<NewHomeData> dataList) {
        AppLogger.d(TAG, "显示详情模式");

        // 创建 LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mainHomeBinding.goodlist.setLayoutManager(linearLayoutManager);

        // The popup handler never sets mode 3, so this runs only when the presenter passes 3 to
        // updateViewWithData or calls it directly.
        if (itemListAdapt == null) {
            AppLogger.d(TAG, "创建Adapter");
            itemListAdapt = new HomeItemListAdapter(getContext(), dataList, 3);
            mainHomeBinding.goodlist.setAdapter(itemListAdapt);
        } else {
            AppLogger.d(TAG, "更新Adapter");
            itemListAdapt.updateData(dataList, 3);
            mainHomeBinding.goodlist.setAdapter(itemListAdapt);
        }

        mainHomeBinding.swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void showToast(String message) {
        UIUtils.show(message);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The only place isLoading is written; the scroll listener reads it to hold back
        // loadDataMore.
        this.isLoading = isLoading;
    }

    // 初始化视图模式按钮状态
    @Override
    public void initSpinner(int viewMode) {
        // 从设置中获取初始值
        currentViewMode = settingManager.getViewMode();

        // 更新按钮文本
        switch (currentViewMode) {
            // The text follows the mode stored in settingManager. Only modes 0 to 2 set a label,
            // so with mode 3 the button keeps its current text.
            case 0:
                mainHomeBinding.viewModeButton.setText("大图");
                break;
            case 1:
                mainHomeBinding.viewModeButton.setText("列表");
                break;
            case 2:
                mainHomeBinding.viewModeButton.setText("图文");
                break;
        }
    }

    // 已弃用，分类选择结果由onActivityResult处理
    @Deprecated
    private void onCategoriesSelected(Set<Integer> selectedCategoryIds) {
    }

}
