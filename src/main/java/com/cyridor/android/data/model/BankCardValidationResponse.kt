package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 银行卡验证响应
 */
@Serializable
data class BankCardValidationResponse(
    val code: Int,
    val message: String,
    val data: BankCardValidationData? = null
)
