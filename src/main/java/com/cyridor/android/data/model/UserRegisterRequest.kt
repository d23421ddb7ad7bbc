/*
 * Bundles registration input as one serializable value, with two fields mapped to snake_case keys.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nickname and device token default to empty strings, and kotlinx.serialization leaves such
 * defaults out when encoding unless encodeDefaults is enabled.
 */
@Serializable
data class UserRegisterRequest(
    val mobile: String,
    val password: String,
    @SerialName("verification_code")
    val verificationCode: String,
    val nickname: String = "",
    @SerialName("device_token")
    val deviceToken: String = ""
)
