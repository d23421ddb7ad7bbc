package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 地区选择器条目
 */
@Serializable
data class RegionSelectorItem(
    val id: Long,                          // 地区ID
    val name: String,                      // 地区名称
    val code: String,                      // 地区编码
    val level: Int,                        // 地区级别
    val parent_id: Long                    // 父级地区ID
)
