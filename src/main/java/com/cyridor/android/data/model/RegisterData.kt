/*
 * Registration result decoded by kotlinx.serialization; absent fields default to false, empty
 * text, or null user.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RegisterData(
    val success: Boolean = false,
    val message: String = "",
    val user: UserInfo? = null
)
