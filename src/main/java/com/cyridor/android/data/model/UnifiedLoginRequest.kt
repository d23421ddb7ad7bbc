/*
 * Serializable payload pairing a mobile number with a login type, code, password and device token,
 * with snake_case keys for the multi-word fields.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only mobile is required; loginType defaults to "code" and the other fields default to empty
 * strings.
 */
@Serializable
data class UnifiedLoginRequest(
    val mobile: String,
    @SerialName("login_type")
    val loginType: String = "code",
    @SerialName("verification_code")
    val verificationCode: String = "",
    val password: String = "",
    @SerialName("device_token")
    val deviceToken: String = "",
)
