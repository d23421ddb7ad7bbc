/*
 * Groups a thread with its posts, attachments and users into one decoded payload.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing lists default to empty, and attachments are read from the capitalized "Attachments" key.
 */
@Serializable
data class ApiThreadDetailData(
    val thread: ApiThreadInfo,
    val posts: List<ApiPost> = emptyList(),
    @SerialName("Attachments") val attachments: List<ApiAttachment> = emptyList(),
    val users: List<ApiUserInfo> = emptyList(),
)
