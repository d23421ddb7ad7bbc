/*
 * Serializable request body that groups a user's detailed fields, addresses and bank cards into
 * one submission.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized keys are simple_fields, addresses and bank_cards, matching the SerialName overrides.
 */
@Serializable
data class RealNameAuthSubmitRequest(
    @SerialName("simple_fields")
    val simpleFields: List<UserDetailedInfo>,
    val addresses: List<UserAddress>,
    @SerialName("bank_cards")
    val bankCards: List<UserBankCard>
)
