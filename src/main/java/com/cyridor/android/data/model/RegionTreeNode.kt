package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 地区树节点
 */
@Serializable
data class RegionTreeNode(
    val region: Region,                    // 地区信息
    val children: List<RegionTreeNode> = emptyList() // 子地区列表
)
