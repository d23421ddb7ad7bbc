package com.cyridor.android.data.model

/**
 * 帖子列表数据
 */
@kotlinx.serialization.Serializable
data class TopicListData(
    val topics: List<Topic>,
    val boardId: Int,
    val page: Int,
    val totalTopics: Int,
    val timestamp: String
)
