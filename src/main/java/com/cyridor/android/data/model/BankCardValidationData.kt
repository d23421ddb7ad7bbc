/*
 * Carries bank card lookup fields for kotlinx.serialization, and only a non-empty bankName makes
 * the record count as valid.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 银行卡验证数据
 */
@Serializable
data class BankCardValidationData(
    val bankName: String,
    val cardName: String,
    val shortNameEn: String,
    val shortNameCn: String,
    val code: String,
    val cardType: String
) {
    /**
     * 获取卡类型显示名称
     */
    fun getCardTypeDisplayName(): String {
        // The match is exact and case-sensitive, so a lowercase "cc" gets the unknown-type label.
        return when (cardType) {
            "CC" -> "信用卡"
            "DC" -> "借记卡"
            else -> "未知类型"
        }
    }
    
    /**
     * 是否为有效的银行卡信息
     */
    val isValid: Boolean
        get() = bankName.isNotEmpty()
}
