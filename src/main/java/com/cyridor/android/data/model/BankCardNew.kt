/*
 * Holds one bank card record for kotlinx.serialization, mapping snake_case JSON keys to camelCase
 * properties through @SerialName.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property except userId has a default, so decoding fails on a missing key only when user_id
 * is absent.
 */
@Serializable
data class BankCardNew(
    val id: Long = 0L,
    @SerialName("user_id") val userId: Long,
    @SerialName("card_number") val cardNumber: String = "",
    @SerialName("card_holder_name") val cardHolderName: String = "",
    @SerialName("bank_name") val bankName: String = "",
    @SerialName("bank_code") val bankCode: String = "",
    @SerialName("card_type") val cardType: String = "",
    @SerialName("card_status") val cardStatus: String = "",
    @SerialName("is_default") val isDefault: Boolean = false
)
