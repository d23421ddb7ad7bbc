package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 用户回复过的帖子响应数据
 *
 * @property code 响应码
 * @property data 帖子列表
 * @property total 总数量
 * @property page 当前页码
 * @property pageSize 每页大小
 */
@Serializable
data class UserRepliedThreadsResponse(
    val code: Int,
    val data: List<CustomTimeResponse>,
    val total: Long,
    val page: Int,
    val pageSize: Int
)
