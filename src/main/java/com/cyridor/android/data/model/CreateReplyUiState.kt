/*
 * Holds the reply screen's immutable state: typed text, attached images, submit and error flags,
 * and expansion. Getters derive the image count and the free slots out of nine.
 */
package com.cyridor.android.data.model

/**
 * 回复页面 UI 状态
 */
data class CreateReplyUiState(
    // ===== 内容状态 =====
    /** 回复内容输入框值 */
    val content: String = "",
    
    /** 图片列表 */
    val images: List<ReplyImageItem> = emptyList(),
    
    // ===== 加载状态 =====
    /** 是否正在提交发布 */
    val isSubmitting: Boolean = false,
    
    /** 错误信息 */
    val errorMessage: String? = null,
    
    // ===== 交互状态 =====
    /** 是否展开输入框 */
    val isExpanded: Boolean = false,
    
    /** 是否可以发布 */
    val canSubmit: Boolean = false
) {
    /**
     * 已添加的图片数量
     */
    val imageCount: Int
        get() = images.size
    
    /**
     * 剩余可添加的图片数量
     */
    val remainingImageSlots: Int
        get() = 9 - imageCount
    
    /**
     * 判断内容是否有效
     */
    fun isContentValid(): Boolean {
        // Trimmed text needs at least two characters, so " a " (one after trimming) fails and "ok"
        // passes.
        return content.trim().isNotEmpty() && content.trim().length >= 2
    }
}
