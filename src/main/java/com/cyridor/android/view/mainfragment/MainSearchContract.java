/*
 * Contract between the search screen and its presenter: the View receives results, extra pages,
 * loading-row state, history lists and messages.
 */
package com.cyridor.android.view.mainfragment;

import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.bean.SearchHistoryItem;

import java.util.List;

public interface MainSearchContract {
    interface View {
        void showSearchResult(List<NewHomeData> resultData);
        void loadMoreDataResult(List<NewHomeData> resultData);
        void showLoadingMore(boolean show);

        void showCollapsedHistory(List<SearchHistoryItem> searchHistory);
        void showExpandedHistory(List<SearchHistoryItem> searchHistory);

        void showMessage(String message);
    }

    /**
     * Declares only paging and history toggling; MainSearch calls other methods on
     * MainSearchPresenter directly.
     */
    interface Presenter {
        void changeSearchHistory();
        void loadMoreData();
    }
}
