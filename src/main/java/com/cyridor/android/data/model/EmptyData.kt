/*
 * Serializable placeholder payload; success becomes true when the field is missing.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EmptyData(
    val success: Boolean = true
)
