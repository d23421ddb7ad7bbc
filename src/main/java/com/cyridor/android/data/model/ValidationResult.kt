package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 验证结果
 */
@Serializable
data class ValidationResult(
    @SerialName("transaction_id")
    val transactionId: String,
    @SerialName("is_valid")
    val isValid: Boolean,
    val message: String
)
