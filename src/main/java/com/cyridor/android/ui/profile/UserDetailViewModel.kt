/*
 * Keeps a UserDetailState whose view mode follows the session manager's view mode flow for as long
 * as the view model lives. loadThreads fetches the first page of a user's threads and wraps the
 * outcome in a Result instead of throwing.
 */
package com.cyridor.android.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyridor.android.data.model.ThreadRequest
import display.ViewMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import network.ReplyRepositoryProvider
import paging.ThreadPager
import repository.SessionManager
import repository.UserThreadRepository
import state.UserDetailState

class UserDetailViewModel(
    private val sessionManager: SessionManager
) : ViewModel() {
    private val pager = ThreadPager()
    private val _state = MutableStateFlow(
        UserDetailState(false, null, emptyList(), null, null, ViewMode.LIST, null, false, false, false)
    )
    val stateFlow: StateFlow<UserDetailState> = _state.asStateFlow()

    private val repository = UserThreadRepository()

    init {
        viewModelScope.launch {
            sessionManager.viewMode.collect { mode ->
                _state.value = _state.value.copy(viewMode = mode)
            }
        }
    }

    suspend fun loadThreads(userId: Long) = try {
        // toInt keeps only the low 32 bits of the Long, so ids above Int.MAX_VALUE wrap.
        val req = ThreadRequest(1, 0, "", 0, "", userId.toInt())
        val repository = ReplyRepositoryProvider.provide()
        val response = repository.fetchUserThreads(req)
        // Only code 200 counts as success; any other code becomes a failure whose message carries
        // the code.
        if (response.code == 200) {
            Result.success(response.data)
        } else {
            Result.failure(Exception("获取用户主题失败: code=${response.code}"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
