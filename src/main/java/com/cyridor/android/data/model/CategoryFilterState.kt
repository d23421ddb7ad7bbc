package com.cyridor.android.data.model

// 分类筛选状态
data class CategoryFilterState(
    val allCategories: List<Category> = emptyList(),
    val categoryGroups: List<CategoryGroup> = emptyList(),
    val selectedCategoryIds: Set<Int> = emptySet(),
    val isLoading: Boolean = false
)
