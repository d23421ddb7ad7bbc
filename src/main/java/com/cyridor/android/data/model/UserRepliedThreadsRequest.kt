/*
 * Serializable request parameters whose defaults are page 1, 20 items per page, zero IDs and empty
 * name.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UserRepliedThreadsRequest(
	val category_id: Int = 0,
	val page: Int = 1,
	val page_size: Int = 20,
	val user_name: String = "", // 用户名
	val user_id: Int = 0 // 用户 ID
)
