/*
 * Wraps a VerificationStatus in a success envelope; missing data decodes as null, missing message
 * as empty.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VerificationStatusResponse(
    val success: Boolean,
    val data: VerificationStatus? = null,
    val message: String = ""
)
