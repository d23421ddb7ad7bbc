package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 帖子摘要 */
@Serializable
data class ApiThreadInfo(
    val id: Long,
    @SerialName("user_id")     val userId: Long,
    @SerialName("user_name")   val userName: String,
    @SerialName("category_id") val categoryId: Int,
    val title: String,
    val images: String = "",
    val price: Double = 0.0,
    @SerialName("view_count")  val viewCount: Int = 0,
    @SerialName("post_count")  val postCount: Int = 0,
    val location: String = "",
    @SerialName("created_at")  val createdAt: String,
    @SerialName("updated_at")  val updatedAt: String = "",
)
