/*
 * Holds the server's answer on whether a card number is already bound.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BankCardDuplicateCheckData(
    val is_duplicate: Boolean,
    val bank_name: String = "",
    val card_id: Long = 0
)
