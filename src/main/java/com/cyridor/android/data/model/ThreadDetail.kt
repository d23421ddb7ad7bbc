/*
 * Holds a thread title, one page of its replies, and the thread's paging and count totals.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * If paging or count fields are missing when decoding, their defaults are used, so the thread
 * reads as one page.
 */
@Serializable
data class ThreadDetail(
    val title: String,
    val replies: List<ThreadReply>,
    val currentPage: Int = 1,
    val totalPages: Int = 1,
    val totalFloors: Int = 0,
    val viewCount: Int = 0
)
