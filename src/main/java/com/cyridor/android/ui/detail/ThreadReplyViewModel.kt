/*
 * Drives the main-post reply box. Session, link, subscription and flag flows are exposed to the
 * UI, and an emission on any of them recomputes canReply, canSubmit and a permission hint. Each of
 * the five collectors started in init calls refreshPermissions, which reads the current values of
 * the flows rather than the emitted value. updateContent and appendEmoji keep canSubmit in step
 * with the text.
 */
package com.cyridor.android.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.cyridor.android.data.model.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import n4.DraftStore
import n4.EmojiStore
import n4.SessionManager
import o4.ReplyRepositoryProvider
import u4.ThreadReplyUiState

/**
 * 主帖回复ViewModel
 * 管理回复输入框状态
 */
class ThreadReplyViewModel(
    sessionManager: SessionManager,
    private val draftStore: DraftStore,
    private val emojiStore: EmojiStore
) : ViewModel() {

    private val _uiState = MutableStateFlow(ThreadReplyUiState())
    val uiState: StateFlow<ThreadReplyUiState> = _uiState.asStateFlow()

    // 用户状态
    val userState: StateFlow<User?> = sessionManager.userState
    val loginState: StateFlow<Boolean> = sessionManager.loginState
    val linkedState: StateFlow<Boolean> = draftStore.linkedState
    /**
     * subscriptionState and flagState never enter the permission formula. Their emissions only
     * trigger a recompute.
     */
    val subscriptionState = draftStore.subscriptionState
    val flagState = emojiStore.flagState

    /**
     * Collecting a StateFlow delivers its current value first, so once the coroutines run, each
     * collector triggers an initial refresh.
     */
    init {
        // 监听用户状态变化，更新 canReply
        collectUserState()
        collectLoginState()
        collectLinkedState()
        collectSubscriptionState()
        collectFlagState()
    }

    private fun collectUserState() {
        viewModelScope.launch {
            // The emitted user is ignored. refreshPermissions reads userState.value itself.
            userState.collect { user ->
                refreshPermissions()
            }
        }
    }

    private fun collectLoginState() {
        viewModelScope.launch {
            loginState.collect {
                refreshPermissions()
            }
        }
    }

    private fun collectLinkedState() {
        viewModelScope.launch {
            linkedState.collect {
                refreshPermissions()
            }
        }
    }

    private fun collectSubscriptionState() {
        viewModelScope.launch {
            subscriptionState.collect {
                refreshPermissions()
            }
        }
    }

    private fun collectFlagState() {
        viewModelScope.launch {
            flagState.collect {
                refreshPermissions()
            }
        }
    }

    private fun refreshPermissions() {
        val user = userState.value
        val isAppLoggedIn = loginState.value
        val isLinkedWeb = linkedState.value
        
        // 权限检查：APP登录 + APP会员 + 网站关联
        val canReply = isAppLoggedIn && user?.isValidVip() == true && isLinkedWeb

        // canSubmit needs non-blank content as well as permission, so content "  " gives false
        // even for a permitted user.
        val currentState = _uiState.value
        _uiState.value = currentState.copy(
            canReply = canReply,
            canSubmit = currentState.content.isNotBlank() && canReply,
            isVip = user?.isValidVip() == true,
            isAppLoggedIn = isAppLoggedIn,
            isLinkedWeb = isLinkedWeb,
            permissionHint = when {
                // The first failing check picks the hint. A user who is both logged out and not a
                // VIP sees only the login hint, and the hint is empty when every check passes.
                !isAppLoggedIn -> "请先登录APP"
                user?.isValidVip() != true -> "需要APP会员才能回复"
                !isLinkedWeb -> "需要关联网站账号才能回复"
                else -> ""
            }
        )
    }

    fun updateContent(content: String) {
        val currentState = _uiState.value
        // canSubmit uses the canReply stored by the last refresh, so it does not re-read the
        // permission flows.
        _uiState.value = currentState.copy(
            content = content,
            canSubmit = content.isNotBlank() && currentState.canReply
        )
    }

    fun appendEmoji(emojiCode: String) {
        val currentContent = _uiState.value.content
        // The code is appended as given, with no bracket conversion. Going through updateContent
        // keeps canSubmit current.
        val newContent = currentContent + emojiCode
        updateContent(newContent)
    }

    class Factory(private val context: android.content.Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The SessionManager comes from the provider, while DraftStore and EmojiStore are new
            // for each factory call. modelClass is not checked.
            val sessionManager = ReplyRepositoryProvider.provideSessionManager(context)
            val draftStore = DraftStore(context)
            val emojiStore = EmojiStore(context)
            return ThreadReplyViewModel(sessionManager, draftStore, emojiStore) as T
        }
    }
}
