/*
 * Serializable form of the older extra-info response; every field except user_id has a default, so
 * it may be absent from the JSON.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserExtraInfoData(
    @SerialName("user_id")
    val userId: Long,
    val info: UserContactInfo = UserContactInfo(),
    val addresses: List<Map<String, String>> = emptyList(),
    @SerialName("bank_cards")
    val bankCards: List<Map<String, String>> = emptyList()
)
