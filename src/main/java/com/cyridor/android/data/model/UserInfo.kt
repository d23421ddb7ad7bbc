package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 用户信息
 */
@Serializable
data class UserInfo(
    val id: Long,
    val mobile: String,
    val nickname: String = "",
    val avatar: String = "",
    val email: String = "",
    val signature: String = "",
    val gender: Int = 0,
    val birthday: String = "",
    @SerialName("register_time") val registerTime: String = "",
    @SerialName("last_login_time") val lastLoginTime: String = "",
    @SerialName("is_vip") val isVip: Boolean = false,
    @SerialName("vip_expire_time") val vipExpireTime: String = ""
)
