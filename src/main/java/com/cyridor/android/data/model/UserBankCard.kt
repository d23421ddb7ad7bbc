/*
 * Holds one user's bank card record, mapped to snake_case JSON keys through kotlinx.serialization.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys with defaults may be missing from the JSON, but a missing bank_name, bank_number or
 * account_holder makes decoding fail; timestamps stay null when absent.
 */
@Serializable
data class UserBankCard(
    val id: Int = 0,
    @SerialName("user_id") val userId: Int = 0,
    @SerialName("bank_name") val bankName: String,
    @SerialName("bank_number") val bankNumber: String,
    @SerialName("account_holder") val accountHolder: String,
    @SerialName("bank_address") val bankAddress: String = "",
    @SerialName("bank_abbreviation") val bankAbbreviation: String = "",
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
)
