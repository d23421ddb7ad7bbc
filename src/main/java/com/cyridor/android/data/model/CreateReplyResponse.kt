package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 创建回复响应实体
 */
@Serializable
data class CreateReplyResponse(
    /** 提示信息 */
    val message: String,
    
    /** 回复 ID */
    @SerialName("replyID")
    val replyId: Long,
    
    /** 图片 URL 列表（响应时可能为空） */
    @SerialName("imageURLs")
    val imageUrls: List<String>? = null
) {
    /**
     * 获取图片 URL 列表（never null）
     */
    val safeImageUrls: List<String>
        get() = imageUrls ?: emptyList()
}
