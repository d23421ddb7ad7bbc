/*
 * One page of thread list items with overall totals; pageSize defaults to 20.
 */
package com.cyridor.android.data.model

data class ThreadListPage(
    val items: List<ThreadListItem>,
    val currentPage: Int,
    val totalPages: Int,
    val totalCount: Int,
    val pageSize: Int = 20,
)
