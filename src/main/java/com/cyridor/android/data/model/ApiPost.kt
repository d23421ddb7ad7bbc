/*
 * Holds one post record decoded from JSON with snake_case keys.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing like_count, location or position decodes as 0, empty text or 0; every other key is
 * required.
 */
@Serializable
data class ApiPost(
    val id: Long,
    @SerialName("thread_id") val threadId: Long,
    val first: Int,
    @SerialName("user_id") val userId: Long,
    @SerialName("user_name") val userName: String,
    val message: String,
    @SerialName("like_count") val likeCount: Int = 0,
    val location: String = "",
    @SerialName("created_at") val createdAt: String,
    val position: Int = 0,
)
