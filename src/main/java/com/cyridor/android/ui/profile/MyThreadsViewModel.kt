/*
 * Loads the session user's threads page by page and exposes the list, loading, refreshing, error,
 * page, total and has-more state as StateFlows. The init block reads the user id in a coroutine
 * and then reloads, so any reload call made before that returns early. Each reload passes
 * ThreadPager callbacks that write those flows, plus a loader that fetches user threads for
 * userId.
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
import repository.SessionManager

class MyThreadsViewModel(
    private val sessionManager: SessionManager
) : ViewModel() {
    /**
     * Stays zero until the init coroutine copies the session's id; reload treats any value of zero
     * or below as unknown.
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
            userId = sessionManager.userId
            reload(true)
        }
    }

    // Does nothing until a user id is known
    fun reload(refresh: Boolean) {
        if (userId <= 0) return
        viewModelScope.launch {
            // On success page 1 replaces the list and later pages are appended. page is clamped to
            // at least 1, so a reply with page 0 stores 1. hasMore holds page < last_page: page 3
            // of 5 gives true and page 5 of 5 gives false.
            pager.reload(
                refresh = refresh,
                onLoading = { _isLoading.value = it },
                onRefreshing = { _isRefreshing.value = it },
                onError = { _error.value = it },
                load = {
                    repository.fetchUserThreads(ThreadRequest(it, 0, "", 0, "", userId))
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

    class Factory(
        private val sessionManager: SessionManager
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also matches a supertype, so a request for ViewModel itself gets a
            // MyThreadsViewModel; any other class throws.
            if (modelClass.isAssignableFrom(MyThreadsViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return MyThreadsViewModel(sessionManager) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
