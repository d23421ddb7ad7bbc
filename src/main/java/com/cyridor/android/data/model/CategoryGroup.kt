package com.cyridor.android.data.model

// 分类分组
data class CategoryGroup(
    val parent: Category,
    val children: List<Category>
)
