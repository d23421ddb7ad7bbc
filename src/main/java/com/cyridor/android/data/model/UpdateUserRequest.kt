package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/** 更新用户信息的请求体 */
@Serializable
data class UpdateUserRequest(
    val id: Int? = null,
    val username: String? = null,
    val nickname: String? = null,
    val bio: String? = null,
    val mobile: String? = null,
    val avatar: String? = null,
    val background: String? = null
)
