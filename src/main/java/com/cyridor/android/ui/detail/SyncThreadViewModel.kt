/*
 * Keeps the state for replying to a thread that has to be synced first. canReply combines a
 * snapshot of that state with the global NetworkCooldown to decide whether a reply may be sent
 * now. The Factory builds every dependency fresh from the given context.
 */
package com.cyridor.android.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import g5.NetworkCooldown
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import n4.DraftStore
import n4.EmojiRepository
import n4.ImageStore
import n4.SessionManager
import n4.ThreadRepository
import u4.SyncThreadState

/**
 * 同步帖子 ViewModel
 */
class SyncThreadViewModel(
    private val threadRepository: ThreadRepository,
    private val userRepository: SessionManager,
    private val draftStore: DraftStore,
    private val emojiRepository: EmojiRepository,
    private val imageStore: ImageStore
) : ViewModel() {

    private val _state = MutableStateFlow(SyncThreadState())
    val state: StateFlow<SyncThreadState> = _state.asStateFlow()

    private var lastSyncTimestamp: Long? = null

    /**
     * 检查是否可以回复
     * 条件：帖子可回复 + 系统已同步且未在同步中 + 内容不为空 + 冷却时间已过
     */
    fun canReply(): Boolean {
        // The state is read once, so every condition is checked against the same snapshot.
        // Example: a repliable, synced, idle thread with draft "  " and blank draftImages gives
        // false. A positive remaining cooldown also gives false.
        val currentState = _state.value
        return currentState.thread != null
                && currentState.threadMeta.canReply
                && currentState.isSynced
                && !currentState.isSyncing
                && (!currentState.draft.isBlank()
                || !currentState.draftImages.isBlank())
                && NetworkCooldown.remainingCooldown() <= 0
    }

    class Factory(private val appContext: android.content.Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored. Each creation gets new repository and store instances rather
            // than shared ones.
            return SyncThreadViewModel(
                ThreadRepository(),
                SessionManager(appContext),
                DraftStore(appContext),
                EmojiRepository(),
                ImageStore(appContext)
            ) as T
        }
    }
}
