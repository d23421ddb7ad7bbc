/*
 * Runs paged thread searches through SearchChenyuanYbkThreadsHttpModel and manages the search
 * history shown beside them. search resets paging and requests page one, and loadMoreData requests
 * the next page with the same keyword, category and type. Both share isLoading, hasMore and
 * currentPage, and a page shorter than PAGE_SIZE ends paging. searchGeneration lets next-page
 * callbacks from an earlier search be dropped. History comes from the SearchHistoryModel
 * singleton; after each change it is reloaded and shown either in full or cut to its first three
 * items.
 */
package com.cyridor.android.presenter;

import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.BaseListDataReponse;
import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.bean.SearchHistoryItem;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.model.SearchChenyuanYbkThreadsHttpModel;
import com.cyridor.android.model.SearchHistoryModel;
import com.cyridor.android.view.mainfragment.MainSearchContract;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainSearchPresenter implements MainSearchContract.Presenter {

    private String TAG = "MainSearch-Presenter";
    /** The server's page size: a shorter page is the last one. */
    private static final int PAGE_SIZE = 20;
    private MainSearchContract.View view;
    /**
     * The last page that arrived with items; loadMoreData always asks for currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Set from the model's return value when a request is sent and cleared in the callbacks; while
     * it is true, loadMoreData sends nothing.
     */
    private boolean isLoading = false;
    /**
     * Reset to true by each search and set to false only by checkLastPage, so once paging ends it
     * stays ended until the next search.
     */
    private boolean hasMore = true;
    private boolean isHistoryExpanded = false;
    private UserInfoManager userInfoManager;
    private SearchChenyuanYbkThreadsHttpModel searchModel;
    private int currentCategoryId;
    /**
     * Set in search: 1 when isSearchingContent is false, 0 when it is true.
     */
    private int currentSearchType;
    private String currentKeyword;
    /** Counts searches, so a page request made for an earlier search can be told apart. */
    private int searchGeneration = 0;
    private SearchHistoryModel historyModel;

    private List<SearchHistoryItem> historyItems = new ArrayList<>();

    public MainSearchPresenter(MainSearchContract.View view) {
        this.view = view;
        this.historyModel = SearchHistoryModel.getInstance();

        this.userInfoManager = MyApplication.getUserInfoManager();
        this.searchModel = new SearchChenyuanYbkThreadsHttpModel();

        currentPage = 1;
        isLoading = false;
        isHistoryExpanded = false;
    }

    public void search(String keyword, int categoryId, boolean isSearchingContent) {
        // Raising the generation makes any next-page callback still pending for the previous
        // search return without touching state or the view.
        searchGeneration++;
        currentPage = 1;
        hasMore = true;
        currentKeyword = keyword;
        currentCategoryId = categoryId;
        currentSearchType = !isSearchingContent?1:0;

        // 清空之前的搜索结果
        view.showSearchResult(null);
        // The view is cleared with null and the loading footer is shown before the request goes
        // out.
        view.showLoadingMore(true);

        // isLoading takes whatever the model returns for this request, and both callbacks below
        // set it back to false.
        isLoading = searchModel.loadThreadData(currentCategoryId, currentPage, currentKeyword, 0, currentSearchType, new Callback<BaseListDataReponse<NewHomeData>>() {
            @Override
            public void onResponse(Call<BaseListDataReponse<NewHomeData>> call, Response<BaseListDataReponse<NewHomeData>> response) {
                isLoading = false;

                if (response.isSuccessful() && response.body() != null) {
                    List<NewHomeData> results = response.body().getData();
                    view.showSearchResult(results);
                    // checkLastPage runs after the results are shown. For example, a first page of
                    // 12 results with PAGE_SIZE 20 ends paging and hides the footer.
                    checkLastPage(results);
                } else {
                    // 请求失败
                    view.showMessage("加载失败: " + response.code());
                    AppLogger.e(TAG, "Network request failed\n" +
                            "Status Code: " + response.code() + "\n" +
                            "Message: " + (response.message() != null ? response.message() : "null") + "\n" +
                            "Error Body: " + (response.errorBody() != null ? response.errorBody().toString() : "null") + "\n" +
                            "Headers: " + response.headers().toString()
                    );
                }
            }

            @Override
            public void onFailure(Call<BaseListDataReponse<NewHomeData>> call, Throwable t) {
                isLoading = false;
                // Only a failure whose message is exactly "timeout" shows the no-results message;
                // any other failure is only logged.
                if ("timeout".equals(t.getMessage())){
                    view.showMessage("没搜到任何主题");
                }
                AppLogger.e(TAG, "Network request failed\n" +
                        "Exception: " + t.getClass().getSimpleName() + "\n" +
                        "Message: " + t.getMessage()
                );
            }
        });
    }

    @Override
    public void loadMoreData() {
        // While a page is loading, or after the last page, no request is sent.
        if (isLoading || !hasMore) return;

        // The keyword, category and type from the last search are reused; only the page number
        // changes, and it moves on only when the next page has come.
        final int generation = searchGeneration;
        // The generation is captured before sending. If a new search starts while this page loads,
        // both callbacks return early and leave isLoading and the view to the newer search.
        isLoading = searchModel.loadThreadData(currentCategoryId, currentPage + 1, currentKeyword, 0, currentSearchType, new Callback<BaseListDataReponse<NewHomeData>>() {
            @Override
            public void onResponse(Call<BaseListDataReponse<NewHomeData>> call, Response<BaseListDataReponse<NewHomeData>> response) {
                if (generation != searchGeneration) return;
                isLoading = false;

                if (response.isSuccessful() && response.body() != null) {
                    List<NewHomeData> results = response.body().getData();
                    // The page counter moves only on a non-empty page. For example, at page 2 a
                    // 20-item reply makes it 3, while an empty reply keeps it at 2 and
                    // checkLastPage then ends paging.
                    if (results != null && !results.isEmpty()) currentPage++;
                    view.loadMoreDataResult(results);
                    checkLastPage(results);
                } else {
                    // 请求失败
                    view.showMessage("加载失败: " + response.code());
                    AppLogger.e(TAG, "Network request failed\n" +
                            "Status Code: " + response.code() + "\n" +
                            "Message: " + (response.message() != null ? response.message() : "null") + "\n" +
                            "Error Body: " + (response.errorBody() != null ? response.errorBody().toString() : "null") + "\n" +
                            "Headers: " + response.headers().toString()
                    );
                }
            }

            @Override
            public void onFailure(Call<BaseListDataReponse<NewHomeData>> call, Throwable t) {
                if (generation != searchGeneration) return;
                isLoading = false;
                if ("timeout".equals(t.getMessage())){
                    view.showMessage("没搜到任何主题");
                }
                AppLogger.e(TAG, "Network request failed\n" +
                        "Exception: " + t.getClass().getSimpleName() + "\n" +
                        "Message: " + t.getMessage()
                );
            }
        });
    }

    /** A page shorter than PAGE_SIZE (or none) is the last: paging stops and the footer goes. */
    private void checkLastPage(List<NewHomeData> results) {
        // With PAGE_SIZE 20, a reply of 19 items stops paging, while a reply of exactly 20 keeps
        // it going.
        if (results == null || results.size() < PAGE_SIZE) {
            hasMore = false;
            view.showLoadingMore(false);
        }
    }

    @Override
    public void changeSearchHistory() {

        // The flag is flipped first, so each call shows the opposite state from the previous call.
        isHistoryExpanded = !isHistoryExpanded;

        // With no history, the collapsed view gets an empty list whatever the flag says.
        if (historyItems.isEmpty()) {
            view.showCollapsedHistory(new ArrayList<>());
        } else if (isHistoryExpanded) {
            view.showExpandedHistory(historyItems);
        } else {
            // 只返回前3项
            List<SearchHistoryItem> collapsed = new ArrayList<>();
            // Math.min keeps the loop in range when there are fewer than three items; for example,
            // two items give a two-item collapsed list.
            for (int i = 0; i < Math.min(3, historyItems.size()); i++) {
                collapsed.add(historyItems.get(i));
            }
            view.showCollapsedHistory(collapsed);
        }
    }
    
    // 加载搜索历史
    public void loadHistoryData ( ){
        // Replaces the local list with the model's current history. The flag is flipped here and
        // flipped back inside changeSearchHistory, so a reload keeps the expanded or collapsed
        // state as it was.
        historyItems = historyModel.getSearchHistory();
        isHistoryExpanded = !isHistoryExpanded;
        changeSearchHistory();
    }
    
    // 添加搜索历史记录
    public void addSearchHistory(String keyword, boolean isSearchingContent) {
        // Null, empty or whitespace-only keywords are ignored, and nothing is stored or reloaded
        // for them.
        if (keyword != null && !keyword.trim().isEmpty()) {
            historyModel.addSearchHistory(keyword, isSearchingContent);
            loadHistoryData(); // 重新加载历史记录
        }
    }
    
    // 清除所有搜索历史
    public void clearSearchHistory() {
        historyModel.clearSearchHistory();
        historyItems.clear();
        loadHistoryData(); // 重新加载历史记录
    }
    
    // 删除指定的搜索历史
    public void removeSearchHistory(SearchHistoryItem historyItem) {
        historyModel.removeSearchHistory(historyItem);
        loadHistoryData(); // 重新加载历史记录
    }

    /**
     * Exposes the same flag that makes loadMoreData skip sending a request.
     */
    public boolean isLoading() {
        return isLoading;
    }
}
