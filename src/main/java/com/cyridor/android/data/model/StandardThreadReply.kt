/*
 * Describes one thread reply decoded from JSON with snake_case keys.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs id, content, created_at and author; other keys fall back to defaults.
 */
@Serializable
data class StandardThreadReply(
    val id: Long,
    val content: String,
    val position: Int = 0,
    @SerialName("like_count")
    val likeCount: Int = 0,
    @SerialName("created_at")
    val createdAt: String,
    val images: List<String>? = null,
    val author: StandardReplyAuthor
)
