/*
 * Serializable identity submission result; submit_count and submitted_at may be absent, decoding
 * to null.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class IdentitySubmitData(
    val id: Long,
    val status: String,
    val submit_count: Int? = null,
    val submitted_at: String? = null,
)
