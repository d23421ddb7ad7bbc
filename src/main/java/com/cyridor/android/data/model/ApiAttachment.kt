/*
 * Holds one attachment record decoded from JSON with snake_case keys.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is missing.
 */
@Serializable
data class ApiAttachment(
    val id: Long,
    @SerialName("user_id") val userId: Long,
    val type: Int,
    @SerialName("type_id") val typeId: Long,
    @SerialName("images_url") val imagesUrl: String,
    @SerialName("created_at") val createdAt: String,
)
