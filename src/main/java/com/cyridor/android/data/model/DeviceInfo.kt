/*
 * Bundles one device snapshot's basic, hardware, network, app, security and location sections with
 * a format version and fingerprint string into a single serializable record.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * Each nested model type must also be serializable, and a default Json instance leaves out a
 * version equal to "1.0" when encoding and restores it when decoding.
 */
@Serializable
data class DeviceInfo(
    val version: String = "1.0",
    val basic: com.cyridor.android.data.model.BasicDeviceInfo,
    val hardware: com.cyridor.android.data.model.HardwareInfo,
    val network: com.cyridor.android.data.model.NetworkInfo,
    val app: com.cyridor.android.data.model.AppInfo,
    val security: com.cyridor.android.data.model.SecurityInfo,
    val location: com.cyridor.android.data.model.LocationInfo,
    val fingerprint: String
)
