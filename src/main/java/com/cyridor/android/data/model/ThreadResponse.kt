/*
 * Holds one page of ThreadItem results with a code, page number, page size and total count.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ThreadResponse(
    val code: Int,
    val data: List<ThreadItem>,
    val page: Int,
    val pageSize: Int,
    val total: Int
)
