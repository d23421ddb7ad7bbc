/*
 * Models a reply's author as kotlinx.serialization decodes it, with a nested profile, addresses
 * and bank cards.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, username and nickname lack defaults, so input missing any of them fails to decode.
 */
@Serializable
data class StandardReplyAuthor(
    val id: Long,                // 作者ID
    val username: String,        // 用户名
    val nickname: String,        // 用户昵称
    val avatar: String = "",     // 头像（默认空字符串）
    // 基础资料（内嵌对象）
    @SerialName("basic_profile")
    val basicProfile: BasicProfileNew? = null,
    // 地址列表（内嵌数组）
    val addresses: List<AddressNew> = emptyList(),
    // 银行卡列表（内嵌数组）
    @SerialName("bank_cards")
    val bankCards: List<BankCardNew> = emptyList()
)
