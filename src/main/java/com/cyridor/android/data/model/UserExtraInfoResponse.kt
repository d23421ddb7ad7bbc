package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 用户扩展信息响应
 */
@Serializable
data class UserExtraInfoResponse(
    val code: Int,
    val data: UserExtraInfoData? = null
)
