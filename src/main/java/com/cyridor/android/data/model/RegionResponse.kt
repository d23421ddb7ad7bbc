/*
 * Region API response with a numeric code; data, message and msg default when absent.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RegionResponse(
    val code: Int,
    val data: List<Region> = emptyList(),
    val message: String = "",
    val msg: String = "",
)
