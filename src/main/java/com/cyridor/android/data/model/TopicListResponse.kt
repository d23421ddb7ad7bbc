package com.cyridor.android.data.model

/**
 * 帖子列表响应
 */
@kotlinx.serialization.Serializable
data class TopicListResponse(
    val success: Boolean,
    val data: TopicListData? = null,
    val error: String? = null,
    val timestamp: String
)
