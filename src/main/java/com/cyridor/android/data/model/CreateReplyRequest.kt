package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 发布回复请求
 */
@Serializable
data class CreateReplyRequest(
    @SerialName("thread_id")
    val threadId: Long,
    @SerialName("reply_post_id")
    val replyPostId: Long = 0,
    val message: String,
    val location: String = ""
)
