package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 创建主题响应数据
 */
@Serializable
data class CreateThreadData(
    @SerialName("thread_id")
    val id: Long,

    @SerialName("post_id")
    val postId: Long,

    val title: String,
    val content: String,

    @SerialName("image_count")
    val imageCount: Int,

    val images: List<String> = emptyList(),

    @SerialName("created_at")
    val createdAt: String,

    val url: String? = null
)
