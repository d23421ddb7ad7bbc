/*
 * Models creating a thread as success with its data, an error, or a loading state.
 */
package com.cyridor.android.data.model

sealed class CreateThreadResult {
    data class Success(val data: CreateThreadData) : CreateThreadResult()
    /**
     * Unlike the response's integer code, this code is a nullable string.
     */
    data class Error(
        val message: String,
        val code: String? = null,
        val details: String? = null,
        val suggestion: String? = null
    ) : CreateThreadResult()
    object Loading : CreateThreadResult()
}
