/*
 * Serializable request body where only title, content and categoryId must be supplied; every other
 * field defaults to zero or empty.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * Fields left at their defaults are omitted from encoded JSON unless the Json instance enables
 * encodeDefaults.
 */
@Serializable
data class CreateThreadRequest(
    val title: String,
    val content: String,
    val categoryId: Long,
    val collectibleId: Long = 0,
    val price: Double = 0.0,
    val stock: Int = 0,
    val shippingFee: Double = 0.0,
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    val location: String = "",
    val isDraft: Int = 0,
    val images: List<String> = emptyList()
)
