/*
 * Serializable identity status reply; data and message fall back to defaults when absent.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class IdentityStatusResponse(
    val success: Boolean,
    val data: IdentityStatus? = null,
    val message: String = "",
)
