/*
 * Carries a receipt for validation, mapped to snake_case keys by kotlinx.serialization.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isProduction defaults to true, so input without is_production decodes as production; under
 * default encoder settings, a true value is left out when encoding.
 */
@Serializable
data class PurchaseValidationRequest(
    @SerialName("user_id") val userId: Long,
    @SerialName("product_id") val productId: String,
    @SerialName("receipt_data") val receiptData: String,
    @SerialName("is_production") val isProduction: Boolean = true
)
