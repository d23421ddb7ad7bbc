package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserContactInfo(
    @SerialName("姓名") val name: String = "",
    @SerialName("性别") val gender: String = "",
    @SerialName("手机") val phone: String = "",
    @SerialName("座机") val landline: String = "",
    @SerialName("微信") val wechat: String = "",
    @SerialName("支付宝") val alipay: String = "",
    @SerialName("QQ") val qq: String = "",
    @SerialName("Email") val email: String = ""
)
