/*
 * Represents a reply submission as loading, as success with the reply ID and image URLs, or as an
 * error message.
 */
package com.cyridor.android.data.model

/**
 * 发布结果（密封类）
 */
sealed class CreateReplyResult {
    object Loading : CreateReplyResult()
    data class Success(val replyId: Long, val imageUrls: List<String>) : CreateReplyResult()
    data class Error(val message: String) : CreateReplyResult()
}
