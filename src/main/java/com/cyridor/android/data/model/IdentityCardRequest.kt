/*
 * Request body whose two required fields serialize under their own names as JSON keys.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class IdentityCardRequest(
    val real_name: String,
    val id_card_number: String
)
