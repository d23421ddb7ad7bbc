/*
 * Serializable search history entry; categoryId defaults to 0 and timestamp to the creation time
 * in epoch milliseconds.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SearchHistoryItem(
    val keyword: String,
    val searchType: SearchType,
    val categoryId: Int = 0,
    val timestamp: Long = System.currentTimeMillis()
)
