/*
 * Maps a snake_case JSON thread record into ThreadItem through kotlinx.serialization, with images
 * decoded by ImagesSerializer; a missing server_type decodes as 0 and a missing favorite_time as
 * 0L.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 主题帖子项目数据类
 */
@Serializable
data class ThreadItem(
    @SerialName("thread_id")
    val threadId: Long,
    
    @SerialName("category_id")
    val categoryId: Int,
    
    @SerialName("category_name")
    val categoryName: String,
    
    @SerialName("user_name")
    val userName: String,
    
    val title: String,
    
    @SerialName("has_image")
    val hasImage: Int,
    
    val content: String,
    
    @SerialName("created_at")
    val createdAt: String,
    
    @Serializable(with = ImagesSerializer::class)
    val images: List<String>,
    
    @SerialName("server_type")
    val serverType: Int = 0, // 0: API, 1: Website

    @SerialName("favorite_time")
    val favoriteTime: Long = 0L
) {
    /**
     * Getter-only, so it has no backing field and is not serialized; a serverType other than 0 or
     * 1 makes both flags false.
     */
    val isApiThread: Boolean
        get() = serverType == 0
        
    /**
     * True only for exactly 1, so serverType 2 makes this and isApiThread both false.
     */
    val isWebsiteThread: Boolean
        get() = serverType == 1
}
