package com.cyridor.android.data.model

/**
 * 版块分组
 */
data class BoardGroup(
    val parent: Board,
    val children: List<Board>
)
