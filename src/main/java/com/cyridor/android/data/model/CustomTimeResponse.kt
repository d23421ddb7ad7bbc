/*
 * Holds one decoded JSON item whose property names match its snake_case keys.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is absent.
 */
@Serializable
data class CustomTimeResponse(
    val thread_id: Int,
    val category_id: Int,
    val category_name: String,
    val user_name: String,
    val title: String,
    val has_image: Int,
    val content: String,
    val created_at: String,
    val images: List<String>,
    val type: Int
)
