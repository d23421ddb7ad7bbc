/*
 * Serializable search parameters: page defaults to 1 and every other field to zero or empty.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SearchRequest(
    val page: Int = 1,
    val category_id: Int = 0,
    val title: String = "",
    val has_image: Int = 0,
    val user_name: String = "",
    val user_id: Int = 0
)
