package com.cyridor.android.data.model

/**
 * 版块加载状态
 */
data class BoardState(
    val isLoading: Boolean = false,
    val boardGroups: List<BoardGroup> = emptyList(),
    val allBoards: List<Board> = emptyList(),
    val error: String? = null
)
