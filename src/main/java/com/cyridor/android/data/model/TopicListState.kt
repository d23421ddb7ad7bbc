package com.cyridor.android.data.model

/**
 * 帖子列表UI状态
 */
data class TopicListState(
    val isLoading: Boolean = false,
    val topics: List<Topic> = emptyList(),
    val error: String? = null,
    val currentSortType: SortType = SortType.DEFAULT,
    val currentPage: Int = 1,
    val hasNextPage: Boolean = false,
)
