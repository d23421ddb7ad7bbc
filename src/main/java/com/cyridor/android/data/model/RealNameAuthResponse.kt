/*
 * Serializable result that pairs an integer code with a message string.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RealNameAuthResponse(
    val code: Int,
    val message: String
)
