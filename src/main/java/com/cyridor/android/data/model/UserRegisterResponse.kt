package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 注册响应
 */
@Serializable
data class UserRegisterResponse(
	val code: Int,           // 注册响应码
	val msg: String,         // 服务端文案
	val data: RegisterData? = null // 可选，缺省为 null
)
