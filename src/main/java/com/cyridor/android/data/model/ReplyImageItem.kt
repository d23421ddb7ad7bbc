/*
 * Serializable reply image with its Uri, upload progress and result url; the Uri needs a
 * contextual serializer registered at runtime.
 */
package com.cyridor.android.data.model

import android.net.Uri
import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * 回复附图项
 */
@Serializable
data class ReplyImageItem(
    val id: String = UUID.randomUUID().toString(),
    @Contextual val uri: Uri,
    val path: String? = null,
    val url: String? = null,
    val isUploading: Boolean = false,
    val uploadProgress: Float = 0f,
    val hasError: Boolean = false
) {
    /**
     * True once a url exists and no error is flagged, even if isUploading is still set.
     */
    val isUploaded: Boolean
        get() = url != null && !hasError
}
