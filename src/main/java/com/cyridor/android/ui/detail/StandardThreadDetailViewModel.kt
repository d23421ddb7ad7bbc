/*
 * Loads a thread by id through an injected ThreadRepository and replaces the whole
 * StandardThreadDetailState with the outcome of each load. The Factory hands every instance one
 * shared repository, created lazily under a lock the first time it is needed.
 */
package com.cyridor.android.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import n4.ThreadRepository
import u4.StandardThreadDetailState

/**
 * 标准帖子详情页 ViewModel
 */
class StandardThreadDetailViewModel(
    private val threadRepository: ThreadRepository
) : ViewModel() {

    /**
     * The state is built positionally. loadThread never sets a loading flag itself, so it only
     * ever writes final results.
     */
    private val _state = MutableStateFlow(StandardThreadDetailState(false, null, null))
    val state: StateFlow<StandardThreadDetailState> = _state.asStateFlow()

    /**
     * 加载帖子详情
     */
    fun loadThread(threadId: Long) {
        // There is no guard against repeated calls. Each call starts its own coroutine, and
        // whichever fetch finishes last decides the state.
        viewModelScope.launch {
            threadRepository.getThreadDetail(threadId).fold(
                onSuccess = { thread ->
                    _state.value = StandardThreadDetailState(
                        isLoading = false,
                        thread = thread
                    )
                },
                onFailure = { e ->
                    _state.value = StandardThreadDetailState(
                        isLoading = false,
                        error = e.message ?: "加载失败"
                    )
                }
            )
        }
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(StandardThreadDetailViewModel::class.java)) {
                // 双重检查锁定获取共享的 ThreadRepository 实例
                val repo = ThreadRepository.instance ?: synchronized(ThreadRepository) {
                    // The field is read again inside the lock, so a caller that waited while
                    // another created the repository reuses that one instead of replacing it.
                    ThreadRepository.instance ?: ThreadRepository().also { ThreadRepository.instance = it }
                }
                return StandardThreadDetailViewModel(repo) as T
            }
            // Any class other than this ViewModel or its supertypes is rejected.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
