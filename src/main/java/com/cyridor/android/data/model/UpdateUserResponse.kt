/*
 * Serializable response holding an optional list of updated field names, null when absent.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserResponse(
    val updated_fields: List<String>? = null
)
