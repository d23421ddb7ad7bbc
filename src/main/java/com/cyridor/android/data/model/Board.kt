package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 论坛版块模型
 */
@Serializable
data class Board(
    val boardId: String,
    val boardType: String,
    val parentId: String,
    val depth: Int,
    val rootId: String,
    val child: Int,
    val hidden: Int,
    val noPost: Int,
    val children: List<Board> = emptyList()
)
