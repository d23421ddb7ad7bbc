/*
 * Pairs a success flag with a card list and a message, both defaulting to empty.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BankCardsResponse(
    val success: Boolean,
    val data: List<BankCard> = emptyList(),
    val message: String = ""
)
