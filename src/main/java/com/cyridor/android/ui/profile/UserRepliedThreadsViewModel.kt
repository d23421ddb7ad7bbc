/*
 * Loads, page by page, the threads the current user has replied to, and exposes the list, loading,
 * refreshing, error, page, total and has-more state as StateFlows. The init block fetches the
 * current user id from ThreadRepository in a coroutine and then loads with refresh, and
 * tryLoadMore asks for the next batch. Each load passes ThreadPager callbacks that write those
 * flows, plus a loader that fetches replied threads for userId.
 */
package com.cyridor.android.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.cyridor.android.data.model.ThreadRequest
import display.ViewMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import network.ReplyRepositoryProvider
import paging.ThreadPager
import repository.ThreadRepository

class UserRepliedThreadsViewModel(
    private val threadRepository: ThreadRepository = ThreadRepository()
) : ViewModel() {
    /**
     * Zero means the id is not yet known; load returns early only on exactly 0, so a negative id
     * still triggers requests.
     */
    var userId = 0

    private val repository = ReplyRepositoryProvider.provide()

    private val pager = ThreadPager()
    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing = _isRefreshing.asStateFlow()
    private val _threads = MutableStateFlow<List<UserThreadItem>>(emptyList())
    val threads = _threads.asStateFlow()
    private val _error = MutableStateFlow<String?>(null)
    val error = _error.asStateFlow()
    val page = MutableStateFlow(1)
    private val _hasMore = MutableStateFlow(true)
    val hasMore = _hasMore.asStateFlow()
    private val _total = MutableStateFlow(0)
    val total = _total.asStateFlow()
    val viewMode = MutableStateFlow(ViewMode.LIST)
    private val _secondaryThreads = MutableStateFlow<List<UserThreadItem>>(emptyList())
    val secondaryThreads = _secondaryThreads.asStateFlow()
    private val _secondaryTotal = MutableStateFlow(0)
    val secondaryTotal = _secondaryTotal.asStateFlow()

    init {
        viewModelScope.launch {
            userId = threadRepository.getCurrentUserId()
            load(true)
        }
    }

    /**
     * Skipped while a refresh is running or once hasMore is false; isLoading is not checked here.
     */
    fun tryLoadMore() { if (!_isRefreshing.value && _hasMore.value) load(false) }

    // Does nothing until a user id is known
    fun load(refresh: Boolean) {
        if (userId == 0) return
        viewModelScope.launch {
            // Page 1 replaces the list and later pages append to it. With page 2 of last_page 2,
            // page becomes 2 and hasMore becomes false; a page of 0 is stored as 1.
            pager.reload(
                refresh = refresh,
                onLoading = { _isLoading.value = it },
                onRefreshing = { _isRefreshing.value = it },
                onError = { _error.value = it },
                load = {
                    repository.fetchUserRepliedThreads(ThreadRequest(it, 0, "", 0, "", userId))
                },
                onSuccess = { data, p ->
                    if (p == 1) _threads.value = data.data else _threads.value = _threads.value + data.data
                    page.value = data.page.coerceAtLeast(1)
                    _total.value = data.total
                    _hasMore.value = page.value < data.last_page
                }
            )
        }
    }

    /**
     * Takes no arguments, so the view model gets its default ThreadRepository.
     */
    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(UserRepliedThreadsViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return UserRepliedThreadsViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
