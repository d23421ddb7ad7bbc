package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 登录状态
 */
@Serializable
data class LoginState(
    val isLoading: Boolean = false,
    val user: User? = null,
    val error: String? = null,
    val isCodeSent: Boolean = false,
    val countdown: Int = 0
)
