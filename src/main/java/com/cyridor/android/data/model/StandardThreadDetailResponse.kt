/*
 * Envelope pairing a status code with an optional thread detail payload.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class StandardThreadDetailResponse(
    val code: Int,
    val message: String = "",
    val data: StandardThreadDetail? = null
)
