/*
 * Holds one thread reply decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * properties.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The id, content, userId, userName and createdAt fields have no default, so decoding fails when
 * any is absent; the other fields fall back to their defaults.
 */
@Serializable
data class ApiThreadReply(
    val id: Long,
    val content: String,
    @SerialName("user_id") val userId: Long,
    @SerialName("user_name") val userName: String,
    val avatar: String = "",
    @SerialName("parent_id") val parentId: Long = 0,
    @SerialName("like_count") val likeCount: Int = 0,
    @Serializable(with = ImagesSerializer::class) val images: List<String> = emptyList(),
    @SerialName("created_at") val createdAt: String,
    val status: Int = 0
)
