/*
 * Loads a thread by URL and publishes ThreadDetailUiState. loadThread marks the state as loading,
 * clears the error and launches a fetch, keeping its Job so that a forced refresh can cancel it.
 * On success the retry fields are reset; on failure retryCount is kept.
 */
package com.cyridor.android.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import n4.ThreadSingletonLock
import u4.ThreadDetailUiState

/**
 * 帖子详情 ViewModel
 */
class ThreadDetailViewModel : ViewModel() {

    private val threadRepository = ThreadSingletonLock()

    private val _state = MutableStateFlow(ThreadDetailUiState(null, false, false, false, 0, null))
    val state: StateFlow<ThreadDetailUiState> = _state.asStateFlow()

    /** 当前加载 Job，用于强制刷新时取消旧请求 */
    private var loadJob: Job? = null

    /**
     * 触发加载帖子详情
     */
    fun loadThread(url: String, forceRefresh: Boolean = false) {
        // 强制刷新时重置重试状态并取消上一次加载
        if (forceRefresh) {
            // The retry fields are reset before the previous job is cancelled, so the new load
            // starts from a retry count of zero.
            _state.value = _state.value.copy(isRetrying = false, retryCount = 0)
            // Without a forced refresh the earlier job is not cancelled here, and loadJob is
            // simply overwritten below.
            loadJob?.cancel()
        }
        
        // 尚未处于加载状态时设置 loading 状态
        if (!_state.value.isLoading) {
            // The copy is skipped when the state is already loading.
            _state.value = _state.value.copy(isLoading = true)
        }
        
        // 清除之前的错误状态
        _state.value = _state.value.copy(error = null)
        
        // Each call launches a new fetch even if one is already running. Unless a force refresh
        // cancelled the earlier one, the result that finishes last wins.
        loadJob = viewModelScope.launch {
            threadRepository.getThreadDetail(url).fold(
                onSuccess = { thread ->
                    _state.update {
                        // A success clears the error and sets retryCount back to 0, whatever
                        // earlier failures left there.
                        it.copy(
                            isLoading = false,
                            thread = thread,
                            error = null,
                            isRetrying = false,
                            retryCount = 0
                        )
                    }
                },
                onFailure = { e ->
                    _state.update {
                        // e.message can be null, so a failure may leave both error and thread
                        // unchanged-looking (error null, isLoading false). retryCount is not
                        // changed here.
                        it.copy(
                            isLoading = false,
                            error = e.message,
                            isRetrying = false
                        )
                    }
                }
            )
        }
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked, so the unchecked cast always returns this type.
            return ThreadDetailViewModel() as T
        }
    }
}
