/*
 * Serializable reply envelope for creating a thread; code falls back to 200, and data may be
 * absent.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateThreadResponse(
    val success: Boolean,
    val code: Int = 200,
    val message: String,
    val data: CreateThreadData? = null
)
