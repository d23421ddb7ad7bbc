/*
 * Keeps the state of a thread detail screen loaded by numeric id. loadThreadDetail asks its own
 * ThreadRepository for the thread and folds the returned Result into the one StateFlow the UI
 * observes: the thread on success, or an error message on failure.
 */
package com.cyridor.android.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import n4.ThreadRepository
import u4.ThreadDetailState

/**
 * API 帖子详情页 ViewModel
 */
class ApiThreadDetailViewModel : ViewModel() {

    private val threadRepository = ThreadRepository()

    private val _uiState = MutableStateFlow(ThreadDetailState(null, false, null))
    val uiState: StateFlow<ThreadDetailState> = _uiState.asStateFlow()

    /**
     * 加载帖子详情
     */
    fun loadThreadDetail(threadId: Long) {
        // The whole call is skipped while the current state reports a load in progress, so no
        // second fetch is started then.
        if (_uiState.value.isLoading) return

        viewModelScope.launch {
            threadRepository.getThreadDetail(threadId).fold(
                onSuccess = { thread ->
                    _uiState.update { 
                        // Only isLoading and thread change on success, so an error already stored
                        // in the state stays as it is.
                        it.copy(
                            isLoading = false,
                            thread = thread
                        )
                    }
                },
                onFailure = { e ->
                    _uiState.update { 
                        // When the exception has no message, the fixed fallback text is stored, so
                        // error is never null after a failure here.
                        it.copy(
                            isLoading = false,
                            error = e.message ?: "加载失败"
                        )
                    }
                }
            )
        }
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked and this type is always returned, so the cast is
            // unchecked.
            return ApiThreadDetailViewModel() as T
        }
    }
}
