/*
 * Serializable API reply carrying only a numeric code and message text.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class IDCardActionApiResponse(
    val code: Int,
    val message: String
)
