/*
 * Serializable value carrying one user's basic profile: name, gender, phone numbers, messaging and
 * payment accounts, email, a rejection reason and a completion rate.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * When decoding, user_id, real_name, gender and mobile_phone must be present, while every other
 * field falls back to its default if absent.
 */
@Serializable
data class BasicProfile(
    val id: Long = 0,
    val user_id: Long,
    val real_name: String,
    val gender: String,
    val mobile_phone: String,
    val landline_phone: String = "",
    val wechat_account: String = "",
    val alipay_account: String = "",
    val qq_account: String = "",
    val email: String = "",
    val rejection_reason: String = "",
    val completion_rate: Double = 0.0
)
