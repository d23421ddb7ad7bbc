/*
 * Serializable background image record; its snake_case property names become the serialized field
 * names.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BackgroundImage(
    val image_id: Int,
    val category_id: Int,
    val category_name: String,
    val image_url: String,
    val image_description: String
)
