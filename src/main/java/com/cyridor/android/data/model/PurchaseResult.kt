/*
 * Holds a purchase outcome, read through kotlinx.serialization with the order ID under the key
 * order_id.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PurchaseResult(
    @SerialName("order_id") val orderId: String,
    val status: String,
    val message: String
)
