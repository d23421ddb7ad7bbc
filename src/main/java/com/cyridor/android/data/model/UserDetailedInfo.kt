/*
 * Holds one user info record decoded from snake_case keys by kotlinx.serialization.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name and fields_ext lack defaults, so decoding fails without them; any other missing key
 * takes its default, and missing timestamps stay null.
 */
@Serializable
data class UserDetailedInfo(
    val id: Int = 0,
    @SerialName("user_id") val userId: Int = 0,
    val name: String,
    val type: Int = 0,
    @SerialName("fields_ext") val fieldsExt: String,
    @SerialName("fields_desc") val fieldsDesc: String = "",
    val icon: String = "",
    val sort: Int = 0,
    val status: Int = 0,
    val remark: String = "",
    val required: Int = 0,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
)
