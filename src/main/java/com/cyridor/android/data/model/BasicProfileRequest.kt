/*
 * Request body for saving a basic profile, serialized with kotlinx.serialization; property names
 * are used unchanged as JSON keys, so only the first three must be supplied.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BasicProfileRequest(
    // 必填字段
    val real_name: String,
    val gender: String,
    val mobile_phone: String,
    // 非必填字段（默认空字符串，表示不传递或传递空值）
    val landline_phone: String = "",
    val wechat_account: String = "",
    val alipay_account: String = "",
    val qq_account: String = "",
    val email: String = "" // 邮箱字段，默认空字符串
)
