/*
 * Serializable user profile model that maps snake_case JSON keys, decodes missing sections as
 * null, and exposes the lists through getters that never return null.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 用户扩展信息 - 新格式
 */
@Serializable
data class UserExtraInfoDataNew(
    @SerialName("user_id")
    val userId: Long,
    @SerialName("basic_profile")
    val basicProfile: BasicProfileNew? = null,
    val addresses: List<AddressNew>? = null,
    @SerialName("bank_cards")
    val bankCards: List<BankCardNew>? = null
) {
    // 安全获取列表（如果为 null 则返回空列表）
    val safeAddresses: List<AddressNew>
        get() = addresses ?: emptyList()
    
    /**
     * This property has only a getter, so it has no backing field and is not written to or read
     * from JSON.
     */
    val safeBankCards: List<BankCardNew>
        get() = bankCards ?: emptyList()
}
