/*
 * Serializable reply envelope holding a status code, an optional message and an optional payload.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiResponse<T>(
    val code: Int,
    @SerialName("message")
    val msg: String? = null,
    val data: T? = null
) {
    val isSuccess: Boolean get() = code == 200 || code == 0
    /**
     * Yields msg only on failure, so success or a null msg gives the fixed fallback text.
     */
    val errorMessage: String get() = msg?.takeIf { !isSuccess } ?: "未知错误"
}
