/*
 * Immutable record of device description strings plus an integer api value, serializable with
 * kotlinx.serialization.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer writes each constructor property under its own name; every field is
 * required.
 */
@Serializable
data class BasicDeviceInfo(
    val brand: String,
    val model: String,
    val manufacturer: String,
    val os: String,
    val api: Int,
    val deviceUniqueId: String
)
