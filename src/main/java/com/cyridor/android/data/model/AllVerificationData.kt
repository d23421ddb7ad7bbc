/*
 * Holds the combined verification payload decoded from JSON, mapping snake_case keys to
 * properties; safeBankCards turns a null card list into an empty one.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so any key missing from the JSON decodes as null or an empty
 * address list.
 */
@Serializable
data class AllVerificationData(
    @SerialName("verification_status") val verificationStatus: VerificationStatus? = null,
    @SerialName("basic_profile") val basicProfile: BasicProfile? = null,
    @SerialName("bank_cards") val bankCards: List<BankCard>? = null,
    val addresses: List<Address> = emptyList(),
    @SerialName("identity_status") val identityStatus: IdentityStatus? = null
) {
    // 安全地获取 bankCards 列表
    val safeBankCards: List<BankCard>
        get() = bankCards ?: emptyList()
}
