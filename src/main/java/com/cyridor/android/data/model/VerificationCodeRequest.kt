package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 验证码请求
 */
@Serializable
data class VerificationCodeRequest(
    val mobile: String
)
