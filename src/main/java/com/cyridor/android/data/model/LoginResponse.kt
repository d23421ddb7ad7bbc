package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 登录响应
 */
@Serializable
data class LoginResponse(
    val code: Int,
    val message: String,
    val data: User? = null
)
