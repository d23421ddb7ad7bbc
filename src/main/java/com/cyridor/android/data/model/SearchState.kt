/*
 * Immutable paged-search snapshot with separate loading and load-more flags, ThreadItem results,
 * page counters, and an optional error.
 */
package com.cyridor.android.data.model

data class SearchState(
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val results: List<ThreadItem> = emptyList(),
    val currentPage: Int = 1,
    val total: Int = 0,
    val hasMore: Boolean = true,
    val error: String? = null
)
