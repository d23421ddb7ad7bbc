/*
 * Serializable response envelope holding a status code, a message and an optional user that
 * defaults to null.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UserInfoResponse(
    val code: Int,
    val data: User? = null,
    val msg: String
)
