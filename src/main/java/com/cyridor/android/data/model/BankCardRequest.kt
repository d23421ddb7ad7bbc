/*
 * Serializable bank card payload whose property names are used as the JSON keys; all five fields
 * are required.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BankCardRequest(
    val card_number: String,
    val card_holder_name: String,
    val bank_name: String,
    val bank_code: String,
    val card_type: String
)
