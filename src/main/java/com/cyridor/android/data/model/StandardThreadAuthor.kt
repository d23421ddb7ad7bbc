package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 标准帖子作者
 */
@Serializable
data class StandardThreadAuthor(
    val id: Long,
    val username: String,
    val nickname: String,
    val avatar: String = "",
    val bio: String = "",
    @SerialName("vip_level") val vipLevel: Int = 0,
    val status: Int = 0,
    @SerialName("thread_count") val threadCount: Int = 0,
    @SerialName("post_count") val postCount: Int = 0,
    @SerialName("created_at") val createdAt: String,
    @SerialName("basic_profile") val basicProfile: BasicProfileNew? = null,
    val addresses: List<AddressNew> = emptyList(),
    @SerialName("bank_cards") val bankCards: List<BankCardNew> = emptyList()
)
