/*
 * Holds a decoded upload reply: a missing code becomes 200, and the JSON key image_url fills the
 * nullable imageUrl.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IdCardUploadResponse(
    val code: Int = 200,
    val message: String,
    @SerialName("image_url") val imageUrl: String? = null
)
