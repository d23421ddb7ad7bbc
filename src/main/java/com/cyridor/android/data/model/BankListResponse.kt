package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 银行列表响应
 */
@Serializable
data class BankListResponse(
    val success: Boolean,
    val data: List<BankInfo> = emptyList(),
    val message: String = ""
)
