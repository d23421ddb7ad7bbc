/*
 * Keeps the draft of a reply and the user's permission to reply. onEvent turns each
 * CreateReplyEvent into a new copy of CreateReplyUiState. permissionState is rebuilt from the
 * SessionManager user and login flows by a collector started in init, which runs for the life of
 * viewModelScope. pendingState starts as null.
 */
package com.cyridor.android.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.cyridor.android.data.model.CreateReplyEvent
import com.cyridor.android.data.model.CreateReplyUiState
import com.cyridor.android.data.model.ReplyImageItem
import com.cyridor.android.data.model.UserPermissionState
import d6.l
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import n4.ReplyRepository
import n4.SessionManager

class ReplyViewModel(
    private val replyRepository: ReplyRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(CreateReplyUiState())
    val uiState: StateFlow<CreateReplyUiState> = _uiState.asStateFlow()

    private val _permissionState = MutableStateFlow(UserPermissionState())
    val permissionState: StateFlow<UserPermissionState> = _permissionState.asStateFlow()

    private val _pendingState = MutableStateFlow<PendingReplyState?>(null)
    val pendingState: StateFlow<PendingReplyState?> = _pendingState.asStateFlow()

    init {
        viewModelScope.launch {
            // combine emits only after both flows have produced a value, then again whenever
            // either one does. The lambda writes permissionState as a side effect, and the empty
            // collect only keeps it running. isVip and hasLinkedWeb are false when there is no
            // user.
            combine(
                sessionManager.userState,
                sessionManager.loginState
            ) { user, isLoggedIn ->
                _permissionState.value = UserPermissionState(
                    isLoggedIn = isLoggedIn,
                    isVip = user?.isValidVip() == true,
                    hasLinkedWeb = user?.hasLinkedWeb == true,
                    currentUser = user
                )
            }.collect {}
        }
    }

    fun onEvent(event: CreateReplyEvent) {
        when (event) {
            is CreateReplyEvent.UpdateContent -> {
                // Editing the text clears any validation error. isValid needs at least two
                // characters after trimming: "a " trims to "a" (1) and is invalid, while " ab "
                // trims to "ab" (2) and is valid.
                _uiState.value = _uiState.value.copy(
                    content = event.content,
                    validationError = null,
                    isValid = event.content.trim().length >= 2
                )
            }
            // SubmitReply changes no state here.
            CreateReplyEvent.SubmitReply -> {}
            CreateReplyEvent.ToggleExpand -> {
                _uiState.value = _uiState.value.copy(isExpanded = !_uiState.value.isExpanded)
            }
            CreateReplyEvent.ClearError -> {
                _uiState.value = _uiState.value.copy(validationError = null)
            }
            is CreateReplyEvent.AddImage -> {
                val currentState = _uiState.value
                // At most nine images are kept. An AddImage event arriving when nine are already
                // attached is dropped without any error.
                if (currentState.images.size < 9) {
                    // Only the uri is given, so the item's id comes from ReplyImageItem's own
                    // default, and RemoveImage matches on that id.
                    val newImage = ReplyImageItem(uri = event.uri)
                    val newImages = currentState.images + newImage
                    _uiState.value = currentState.copy(images = newImages)
                }
            }
            is CreateReplyEvent.RemoveImage -> {
                val currentState = _uiState.value
                // Removes every item with that id. An unknown id leaves the list unchanged, but
                // the state is still reassigned.
                val newImages = currentState.images.filter { it.id != event.id }
                _uiState.value = currentState.copy(images = newImages)
            }
            is CreateReplyEvent.AddEmoji -> {
                val currentState = _uiState.value
                var emojiCode = event.emoji
                // 转换为 [xxx] 形式，失败时保留原始表情代码
                try {
                    // The emoji is passed through l.a0 and then l.c0 and wrapped in brackets. If
                    // either call throws, the original event text is appended as is.
                    emojiCode = "[" + l.c0(l.a0(emojiCode)) + "]"
                } catch (e: Exception) {
                }
                val newContent = currentState.content + emojiCode
                // isValid is recomputed with the same two-character rule, but unlike UpdateContent
                // this path leaves validationError untouched.
                _uiState.value = currentState.copy(
                    content = newContent,
                    isValid = newContent.trim().length >= 2
                )
            }
        }
    }

    class Factory(
        private val replyRepository: ReplyRepository,
        private val sessionManager: SessionManager
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only ReplyViewModel or a supertype of it is accepted. Any other class makes the
            // factory throw.
            if (modelClass.isAssignableFrom(ReplyViewModel::class.java)) {
                return ReplyViewModel(replyRepository, sessionManager) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
