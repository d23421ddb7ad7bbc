package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 地区树响应。
 */
@Serializable
data class RegionTreeResponse(
    val code: Int,
    val data: List<RegionTreeNode> = emptyList(),
    val message: String = "",
    val msg: String = ""
)
