/*
 * Tracks the front and back of an ID card upload separately, each with its own image URL,
 * uploading flag and error message.
 */
package com.cyridor.android.data.model

data class IdCardImageData(
    val frontImageUrl: String? = null,
    val backImageUrl: String? = null,
    val isFrontUploading: Boolean = false,
    val isBackUploading: Boolean = false,
    val frontErrorMessage: String? = null,
    val backErrorMessage: String? = null
)
