/*
 * Wraps optional thread detail data in a status code and message.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * Absent data decodes as null, so callers must check it before use.
 */
@Serializable
data class ApiThreadDetailResponse(
    val code: Int,
    val message: String = "",
    val data: ApiThreadDetailData? = null,
)
