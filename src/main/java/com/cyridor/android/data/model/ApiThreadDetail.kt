/*
 * Plain model of one thread holding author fields, counters, price, location, image strings and
 * its nested replies.
 */
package com.cyridor.android.data.model

data class ApiThreadDetail(
    val threadId: Long,
    val title: String,
    val content: String,
    val userId: Long,
    val userName: String,
    val avatar: String,
    val categoryId: Int,
    val viewCount: Int,
    val replyCount: Int,
    val likeCount: Int,
    val price: Double,
    val location: String,
    val images: List<String>,
    val createdAt: String,
    val replies: List<ApiThreadReply>
)
