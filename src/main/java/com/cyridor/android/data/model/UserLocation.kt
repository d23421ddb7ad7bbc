/*
 * Serializable location snapshot; district and address default to empty, and timestamp defaults to
 * the time of construction.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 用户位置信息模型
 */
@Serializable
data class UserLocation(
    val latitude: Double,
    val longitude: Double,
    val province: String,
    val city: String,
    val district: String = "",
    val address: String = "",
    val timestamp: Long = System.currentTimeMillis()
) {
    /**
     * Province and city joined by one space; district and address are left out.
     */
    val displayName: String
        get() = "$province $city"
}
