package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 登录请求
 */
@Serializable
data class LoginRequest(
    val phone: String,
    val verificationCode: String
)
