package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 实名认证配置响应模型
 */
@Serializable
data class RealNameAuthConfigResponse(
    val code: Int,
    val data: RealNameAuthConfig? = null
)
