/*
 * Holds one viewed thread as a serializable record whose browseTime defaults to the moment the
 * object is built. It turns the elapsed time since then into a short relative label, and it maps
 * its fields back to a ThreadItem for display.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 浏览历史实体
 */
@Serializable
data class BrowseHistory(
    val id: Long = 0,
    val threadId: Long,
    val categoryId: Int,
    val categoryName: String,
    val userName: String,
    val title: String,
    val content: String,
    val images: List<String> = emptyList(),
    val serverType: Int = 0,
    val createdAt: String,
    val browseTime: Long = System.currentTimeMillis()
) {
    /**
     * 获取相对浏览时间
     */
    fun getRelativeBrowseTime(): String {
        val now = System.currentTimeMillis()
        // If browseTime lies in the future, diff is negative, so hours is at most zero and the
        // label is "刚刚".
        val diff = now - browseTime
        // Integer division truncates, so 90 minutes gives hours = 1 and the label "1小时前".
        val hours = diff / (60 * 60 * 1000)
        
        return when {
            hours < 1 -> "刚刚"
            hours < 24 -> "${hours}小时前"
            // Whole days also truncate: 50 hours gives 50 / 24 = 2, so "2天前".
            hours < 24 * 7 -> "${hours / 24}天前"
            else -> "${hours / 24}天前"
        }
    }
    
    /**
     * 转换为ThreadItem
     */
    fun toThreadItem(): ThreadItem {
        // hasImage becomes 1 whenever any image exists, not the image count.
        return ThreadItem(
            userName = userName,
            threadId = threadId,
            categoryId = categoryId,
            categoryName = categoryName,
            title = title,
            hasImage = if (images.isNotEmpty()) 1 else 0,
            content = content,
            createdAt = createdAt,
            images = images,
            serverType = serverType
        )
    }

}
