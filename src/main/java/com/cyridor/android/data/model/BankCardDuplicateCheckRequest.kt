/*
 * Request body carrying one card number for the server's duplicate check.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BankCardDuplicateCheckRequest(
    val card_number: String
)
