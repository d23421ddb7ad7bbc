/*
 * Holds one bank card record as a serializable data class whose snake_case property names also
 * serve as the serialized field names.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * When decoding, fields with defaults may be absent, but user_id, card_number, card_holder_name
 * and bank_name must be present.
 */
@Serializable
data class BankCard(
    val id: Long = 0,
    val user_id: Long,
    val card_number: String,
    val card_holder_name: String,
    val bank_name: String,
    val bank_code: String = "",
    val card_type: String = "DC",
    val card_status: String = "ACTIVE",
    val is_default: Boolean = false,
    val rejection_reason: String = ""
)
