/*
 * Fragment that lets a logged-in user search threads by topic or by author within a chosen
 * category, and shows past queries until results arrive. Login state comes from an activity-scoped
 * UserViewModel. When the user is logged out, all search controls are hidden and an inflated login
 * prompt shows instead. A single RecyclerView, rvSearchHistoryContainer, first holds the history
 * adapter and is switched to a CategoryThreadAdapter on the first search result; from then on a
 * scroll listener requests further pages. MainSearchPresenter does the searching and history work
 * and answers through the MainSearchContract.View callbacks, which feed the two adapters.
 */
package com.cyridor.android.view.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.R;
import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.bean.SearchHistoryItem;
import com.cyridor.android.databinding.MainSearchBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.presenter.MainSearchPresenter;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.view.dialog.CategoryDialog;
import com.cyridor.android.view.mainfragment.category.CategoryThreadAdapter;
import com.cyridor.android.view.mainfragment.mine.login.LoginActivity;
import com.cyridor.android.view.mainfragment.viewadapt.SearchHistoryContainerAdapter;
import com.cyridor.android.viewmodel.UserViewModel;

import java.util.ArrayList;
import java.util.List;

public class MainSearch extends Fragment implements MainSearchContract.View {
    private String TAG = "MainSearch-View";

    private MainSearchBinding binding;
    private MainSearchPresenter presenter;

    private CategoryThreadAdapter threadAdapter;
    private SearchHistoryContainerAdapter historyContainerAdapter;

    // 添加ViewModel
    private UserViewModel userViewModel;

    // 添加登录提示视图
    private View loginRequiredView;

    /**
     * Search mode sent with every submitted query and stored with each history entry; the type
     * label flips it.
     */
    private boolean isSearchingContent;
    /**
     * Category passed to every search, including history replays; it starts at 0 until one is
     * picked in CategoryDialog.
     */
    private int categoryId;

    /**
     * The ViewModel comes from the hosting activity's provider, so this fragment shares the same
     * UserViewModel instance with other fragments of that activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化ViewModel
        userViewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MainSearchBinding.inflate(inflater, container, false);
        // All wiring runs each time the view is created, so a recreated view gets a new presenter
        // and a new thread adapter.
        init();
        return binding.getRoot();
    }

    private void init() {
        presenter = new MainSearchPresenter(this);
        isSearchingContent = true;//默认搜索主题或者是作者；  false:作者；true:主题；
        categoryId = 0;

        // 初始化登录提示视图
        loginRequiredView = LayoutInflater.from(requireContext()).inflate(R.layout.login_required_view, null);
        // Inflating with a null parent drops the layout's own layout params, so width and height
        // are set here before the view is added.
        loginRequiredView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts hidden and is appended as the last child of the root. It must exist before
        // observeLoginState runs, because that call sets its visibility at once.
        loginRequiredView.setVisibility(View.GONE);

        // 设置登录按钮点击事件
        Button btnLogin = loginRequiredView.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), LoginActivity.class);
            startActivity(intent);
        });

        // 将登录提示视图添加到布局中
        ((ViewGroup) binding.getRoot()).addView(loginRequiredView);

        // 观察登录状态变化
        observeLoginState();

        // Created now but not attached to the list until the first search result reaches
        // showSearchResult.
        threadAdapter = new CategoryThreadAdapter(requireContext());

        // A picked category changes the label and the filter for later searches; results already
        // on screen stay as they are.
        binding.tvCategory.setOnClickListener(v -> new CategoryDialog(getContext(), new CategoryDialog.CategoryDialogListener() {
            @Override
            public void onCategorySelected(String categoryName, int categoryId) {
                binding.tvCategory.setText(categoryName);
                setCategoryId(categoryId);
            }
        }).show());

        binding.tvSearchType.setOnClickListener(v -> toggleSearchType());

        // Tapping the collapsed SearchView expands it and moves focus into its text field.
        binding.searchView.setOnClickListener(v -> {
            binding.searchView.setIconified(false);
            binding.searchView.requestFocus();
        });

        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Blank or whitespace-only queries are ignored. The query is saved to history with
                // the current mode before the search starts.
                if (query != null && !query.trim().isEmpty()) {
                    presenter.addSearchHistory(query, isSearchingContent);
                    presenter.search(query, categoryId, isSearchingContent);
                }
                // Returning true marks the submit as handled, so SearchView does not run its own
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // The history adapter is attached before loadHistoryData, so the history callbacks have an
        // adapter to fill.
        setupHistoryContainerAdapter();
        presenter.loadHistoryData();
    }

    /**
     * 观察登录状态变化
     */
    private void observeLoginState() {
        // 观察LiveData
        userViewModel.getLoginState().observe(getViewLifecycleOwner(), isLoggedIn -> {
            // The observer is bound to the view lifecycle and stops with the view; the direct call
            // after it sets the controls right away instead of waiting for a change.
            AppLogger.d(TAG, "登录状态变化: " + (isLoggedIn ? "已登录" : "未登录"));
            updateUIBasedOnLoginState(isLoggedIn);
        });

        // 立即检查当前登录状态
        updateUIBasedOnLoginState(userViewModel.isLoggedIn());
    }

    /**
     * 根据登录状态更新UI
     */
    private void updateUIBasedOnLoginState(boolean isLoggedIn) {
        // The four search controls and the login prompt are always in opposite states; logging out
        // also hides any results in the list.
        if (!isLoggedIn) {
            // 未登录状态：显示登录提示，隐藏搜索相关控件
            binding.tvSearchType.setVisibility(View.GONE);
            binding.tvCategory.setVisibility(View.GONE);
            binding.searchView.setVisibility(View.GONE);
            binding.rvSearchHistoryContainer.setVisibility(View.GONE);
            loginRequiredView.setVisibility(View.VISIBLE);
        } else {
            // 已登录状态：显示搜索相关控件，隐藏登录提示
            binding.tvSearchType.setVisibility(View.VISIBLE);
            binding.tvCategory.setVisibility(View.VISIBLE);
            binding.searchView.setVisibility(View.VISIBLE);
            binding.rvSearchHistoryContainer.setVisibility(View.VISIBLE);
            loginRequiredView.setVisibility(View.GONE);
        }
    }

    /**
     * 检查登录状态
     */
    @Deprecated
    private void checkLoginStatus() {
        updateUIBasedOnLoginState(userViewModel.isLoggedIn());
    }

    /**
     * On the first result the list switches from the history adapter to threadAdapter. The scroll
     * listener is added only at that switch, so later results reuse it rather than stacking
     * another. Each result set replaces the rows shown.
     */
    @Override
    public void showSearchResult(List<NewHomeData> resultData) {
        // binding and threadAdapter are null after onDestroy, so a result arriving late is dropped.
        if (binding == null || threadAdapter == null) return;
        // 初始化RecyclerView
        if (binding.rvSearchHistoryContainer.getAdapter() == null ||
                !(binding.rvSearchHistoryContainer.getAdapter() instanceof CategoryThreadAdapter)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
            binding.rvSearchHistoryContainer.setLayoutManager(layoutManager);
            binding.rvSearchHistoryContainer.setAdapter(threadAdapter);

            // 添加滚动监听
            binding.rvSearchHistoryContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // 检查是否需要加载更多
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // totalItemCount includes the adapter's trailing loading row while it shows.
                    // With 20 items plus that row the count is 21, so loading starts once position
                    // 16 is visible.
                    int totalItemCount = layoutManager.getItemCount();

                    // 如果正在加载中，不触发加载更多
                    if (presenter.isLoading()) {
                        // onScrolled fires on every scroll step, so no further request is made
                        // while the presenter reports a load in progress.
                        return;
                    }

                    // 当滚动到倒数第5个item时触发加载
                    if (lastVisiblePosition >= totalItemCount - 5) {
                        presenter.loadMoreData();
                    }
                }
            });
        }

        // 更新数据
        threadAdapter.replaceData(resultData);
    }

    /**
     * Paged results are appended after the rows already shown; a call after onDestroy is ignored.
     */
    @Override
    public void loadMoreDataResult(List<NewHomeData> resultData) {
        if (threadAdapter != null) {
            threadAdapter.updateData(resultData);
        }
    }

    @Override
    public void showLoadingMore(boolean show) {
        // The loading footer below the results; it goes once the last page has come.
        if (threadAdapter == null) return;
        if (show) threadAdapter.showLoading();
        else threadAdapter.hideLoading();
    }

    /**
     * Flips between topic and author search; the label shows the mode the next submit will use.
     */
    private void toggleSearchType() {
        isSearchingContent = !isSearchingContent;
        if (isSearchingContent) {
            binding.tvSearchType.setText("主题");
        } else {
            binding.tvSearchType.setText("作者");
        }
    }

    /**
     * Reuses an existing history adapter and puts it back on the list with a vertical layout.
     */
    private void setupHistoryContainerAdapter() {
        if (historyContainerAdapter == null) {
            historyContainerAdapter = new SearchHistoryContainerAdapter(new ArrayList<>(), false);
        }
        binding.rvSearchHistoryContainer.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The arrow hands the collapsed/expanded switch of the history list to the presenter.
        historyContainerAdapter.setOnArrowClickListener(() -> presenter.changeSearchHistory());
        historyContainerAdapter.setOnHistoryItemClickListener(historyItem -> {
            // A history tap reruns the search with the mode stored on that entry but the category
            // chosen now, and adds no new history entry.
            presenter.search(historyItem.getKeyword(), categoryId,historyItem.isSearchingContent());
        });
        binding.rvSearchHistoryContainer.setAdapter(historyContainerAdapter);
    }

    @Override
    public void showCollapsedHistory(List<SearchHistoryItem> searchHistory) {
        // The second argument of updateData marks the list as collapsed here and as expanded in
        // showExpandedHistory.
        historyContainerAdapter.updateData(searchHistory, false);
    }

    @Override
    public void showExpandedHistory(List<SearchHistoryItem> searchHistory) {
        historyContainerAdapter.updateData(searchHistory, true);
    }

    @Override
    public void showMessage(String message) {
        UIUtils.show(message);
    }

    /**
     * Also called from the CategoryDialog callback; it only affects searches made afterwards.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Clears the list adapter and the query listener before binding is nulled, since both are
     * reached through binding.
     */
    @Override
    public void onDestroy() {
        // 清理RecyclerView适配器
        if (binding.rvSearchHistoryContainer != null) {
            binding.rvSearchHistoryContainer.setAdapter(null);
        }

        // 清理业务适配器
        if (threadAdapter != null) {
            threadAdapter = null;
        }

        if (historyContainerAdapter != null) {
            historyContainerAdapter = null;
        }

        // 移除搜索监听器
        if (binding.searchView != null) {
            binding.searchView.setOnQueryTextListener(null);
        }

        // 清理presenter和binding
        if (presenter != null) {
            presenter = null;
        }

        binding = null;

        AppLogger.d("ActivityLife", "onDestroy: ");
        super.onDestroy();
    }
}
