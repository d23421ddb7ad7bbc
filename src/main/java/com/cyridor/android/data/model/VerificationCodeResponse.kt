package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 验证码响应
 */
@Serializable
data class VerificationCodeResponse(
    val code: Int,
    val msg: String,
    val data: VerificationCodeData? = null
)
