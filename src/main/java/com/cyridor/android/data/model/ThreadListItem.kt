package com.cyridor.android.data.model

/**
 * 版块帖子项目模型
 */

data class ThreadListItem(
    val id: String,
    val title: String,
    val author: String,
    val authorId: String,
    val boardName: String,
    val boardId: String,
    val viewCount: Int,
    val replyCount: Int,
    val createdAt: String,
    val isLocked: Boolean = false,
    val url: String
)
