/*
 * Bundles lists of user detail fields, addresses and bank cards with integer IDs of addresses and
 * bank cards to delete, as one serializable payload.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both deletion lists default to empty, so decoding input without those keys still succeeds.
 */
@Serializable
data class RealNameAuthIncrementalRequest(
    @SerialName("simple_fields") val simpleFields: List<UserDetailedInfo>,
    val addresses: List<UserAddress>,
    @SerialName("bank_cards") val bankCards: List<UserBankCard>,
    @SerialName("deleted_address_ids") val deletedAddressIds: List<Int> = emptyList(),
    @SerialName("deleted_bank_card_ids") val deletedBankCardIds: List<Int> = emptyList()
)
