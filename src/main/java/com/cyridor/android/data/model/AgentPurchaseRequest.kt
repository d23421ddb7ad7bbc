/*
 * Serializes a user's product purchase receipt into a request body with snake_case JSON keys.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isProduction defaults to true when the caller omits it.
 */
@Serializable
data class AgentPurchaseRequest(
    @SerialName("user_id") val userId: Long,
    @SerialName("product_id") val productId: String,
    @SerialName("receipt_data") val receiptData: String,
    @SerialName("is_production") val isProduction: Boolean = true
)
