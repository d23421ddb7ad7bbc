/*
 * Holds a device's fingerprint, alias, status, last-seen time and string details for
 * kotlinx.serialization; riskLevel may be missing from input.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfoResponse(
    val deviceFingerprint: String,
    val deviceAlias: String?,
    val deviceStatus: Int,
    val lastSeenAt: String,
    val basicInfo: Map<String, String>,
    val riskLevel: String? = null
)
