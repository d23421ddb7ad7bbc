/*
 * Carries a serializable success flag and message for a verification-code request.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * Both fields have defaults, so decoding tolerates either being absent.
 */
@Serializable
data class VerificationCodeData(
    val success: Boolean = false,
    val message: String = ""
)
