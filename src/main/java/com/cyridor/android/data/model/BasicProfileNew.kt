package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ==================== 基本信息（新版） ====================

@Serializable
data class BasicProfileNew(
    val id: Long = 0,
    @SerialName("user_id") val userId: Long,
    @SerialName("real_name") val realName: String = "",
    val gender: String = "",
    @SerialName("mobile_phone") val mobilePhone: String = "",
    @SerialName("landline_phone") val landlinePhone: String = "",
    @SerialName("wechat_account") val wechatAccount: String = "",
    @SerialName("alipay_account") val alipayAccount: String = "",
    @SerialName("qq_account") val qqAccount: String = "",
    val email: String = "",
    @SerialName("completion_rate") val completionRate: Double = 0.0
)
