/*
 * Holds one region record as an immutable, serializable value whose first five properties must be
 * supplied and whose remaining ones have defaults.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * When decoding, kotlinx.serialization treats defaulted properties as optional, so missing keys
 * become empty strings or zero, while a missing id, name, code, regionType or parentId fails.
 */
@Serializable
data class Region(
    val id: Long,
    val name: String,
    val code: String,
    val regionType: Int,
    val parentId: Long,
    val fullName: String = "",
    val shortName: String = "",
    val statisCode: String = "",
    val levelType: Int = 0,
    val cityCode: String = "",
    val zipCode: String = "",
    val mergerName: String = "",
    val lng: Double = 0.0,
    val lat: Double = 0.0,
    val pinyin: String = ""
)
