/*
 * Serializable response holding a numeric code, a message and optional LoginData that defaults to
 * null.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UnifiedLoginResponse(
    val code: Int,
    val msg: String,
    val data: LoginData? = null,
)
