/*
 * A serializable postal address record for a user, with contact details, status flags and a
 * rejection reason.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * When decoding, only user_id, province, city and detailed_address are required; missing fields
 * take their defaults.
 */
@Serializable
data class Address(
    val id: Long = 0,
    val user_id: Long,
    val address_type: String = "家庭地址", // 地址类型
    val address_label: String = "", // 地址标签
    val province: String,
    val city: String,
    val district: String = "",
    val detailed_address: String,
    val postal_code: String = "",
    val contact_name: String = "",
    val contact_phone: String = "",
    val is_default: Boolean = false,
    val is_active: Boolean = true,
    val rejection_reason: String = "" // 拒绝原因
)
