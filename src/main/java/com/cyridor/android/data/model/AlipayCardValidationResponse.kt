package com.cyridor.android.data.model

import g5.j
import kotlinx.serialization.Serializable

/**
 * Alipay card validation response data model
 */
@Serializable
data class AlipayCardValidationResponse(
    val cardType: String,        // DC=Debit Card, CC=Credit Card
    val bank: String,           // Bank code
    val key: String,
    val messages: List<String> = emptyList(),  // Messages array (optional)
    val validated: Boolean,     // Whether validation succeeded
    val stat: String            // Status: "ok" means success
) {
    /**
     * Check if validation is valid
     */
    fun isValid(): Boolean = validated && stat == "ok"
    
    /**
     * Get card type display name
     */
    fun getCardTypeDisplayName(): String {
        // Matching is exact, so lowercase or any other code falls to the unknown label.
        return when (cardType) {
            "DC" -> "借记卡"
            "CC" -> "信用卡"
            else -> "未知类型"
        }
    }
    
    /**
     * Convert to internal BankCardValidationData model
     */
    fun toBankCardValidationData(): BankCardValidationData {
        // Argument order matters: three slots take bank through j.a, two take it raw, and cardType
        // goes last unchanged.
        return BankCardValidationData(
            j.a(bank),
            j.a(bank),
            bank,
            j.a(bank),
            bank,
            cardType
        )
    }
}
