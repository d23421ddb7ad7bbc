/*
 * Runs searches and keeps a short list of recent keywords, exposing both as StateFlows.
 * loadHistory must run first because it sets the lateinit preferences that saveHistory writes to.
 * Before that, addHistoryItem still updates the list in memory, but the write throws inside
 * saveHistory's try and is dropped. search skips blank keywords and calls made while a search is
 * still running.
 */
package com.cyridor.android.ui.search

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyridor.android.data.model.SearchHistoryItem
import com.cyridor.android.data.model.SearchState
import com.cyridor.android.data.model.SearchType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import n4.ThreadRepository

class SearchViewModel : ViewModel() {

    private val repository = ThreadRepository(2)

    private val _searchState = MutableStateFlow(SearchState())
    val searchStateFlow: StateFlow<SearchState> = _searchState.asStateFlow()

    private val _historyList = MutableStateFlow(emptyList<SearchHistoryItem>())
    val historyFlow: StateFlow<List<SearchHistoryItem>> = _historyList.asStateFlow()

    /**
     * These record the arguments of the last search that was accepted.
     */
    private var currentKeyword = ""
    private var currentSearchType = SearchType.TITLE
    private var currentPage = 0
    private var isLoading = false
    private lateinit var sharedPrefs: SharedPreferences

    fun loadHistory(context: Context) {
        sharedPrefs = context.getSharedPreferences("search_prefs", Context.MODE_PRIVATE)
        try {
            val json = sharedPrefs.getString("search_history", null)
            // A missing key leaves the current list as it is; malformed JSON is caught and also
            // leaves it unchanged.
            if (json != null) {
                val list = Json.decodeFromString(ListSerializer(SearchHistoryItem.serializer()), json)
                _historyList.value = list
            }
        } catch (e: Exception) {}
    }

    fun saveHistory(list: ArrayList<SearchHistoryItem>) {
        try {
            val json = Json.encodeToString(ListSerializer(SearchHistoryItem.serializer()), list)
            sharedPrefs.edit().putString("search_history", json).apply()
        } catch (e: Exception) {}
    }

    fun addHistoryItem(item: SearchHistoryItem) {
        val current = ArrayList(_historyList.value)
        // Removing entries with the same keyword first lets a repeated search move to the front
        // instead of being listed twice.
        current.removeAll { it.keyword == item.keyword }
        current.add(0, item)
        // Caps the list at 10: adding a new keyword to a full list of 10 gives 11 and drops the
        // oldest, last entry.
        if (current.size > 10) current.removeAt(current.size - 1)
        _historyList.value = current
        saveHistory(current)
    }

    fun search(
        keyword: String,
        searchType: SearchType,
        page: Int
    ) {
        // isLoading makes a call during a running search a no-op rather than a queued request.
        if (keyword.isBlank() || isLoading) return

        isLoading = true
        currentKeyword = keyword
        currentSearchType = searchType
        currentPage = page

        viewModelScope.launch {
            try {
                _searchState.value = repository.search(keyword, page, searchType)
            } finally {
                // Runs even if the repository throws, so one failed search does not block every
                // later one.
                isLoading = false
            }
        }
    }
}
