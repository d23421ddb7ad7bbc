/*
 * Models a paged thread query that kotlinx.serialization converts to and from JSON.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so ThreadRequest() means page 1 with every other field zero or empty.
 */
@Serializable
data class ThreadRequest(
    val page: Int = 1,
    @SerialName("category_id") val categoryId: Int = 0,
    val title: String = "",
    @SerialName("has_image") val hasImage: Int = 0,
    @SerialName("user_name") val userName: String = "",
    @SerialName("user_id") val userId: Int = 0
)
