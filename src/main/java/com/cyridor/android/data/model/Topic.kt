/*
 * Immutable, kotlinx-serializable record of a topic's ids, title, author, counters, timestamps and
 * url.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * When decoding, fields with defaults may be missing and become "black", 0, null or false; fields
 * without defaults must be present.
 */
@Serializable
data class Topic(
    val topicId: Int,
    val boardId: Int,
    val title: String,
    val titleColor: String = "black",
    val author: String,
    val authorId: Int,
    val replyCount: Int = 0,
    val viewCount: Int = 0,
    val lastReplyTime: String,
    val lastReplyAuthor: String,
    val publishTime: String? = null,
    val toolName: String? = null,
    val hasImage: Boolean = false,
    val url: String
)
