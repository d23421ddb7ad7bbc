/*
 * Holds one selected image with its local Uri and upload state; the Uri is @Contextual, so
 * serializing it needs a Uri serializer supplied at runtime.
 */
package com.cyridor.android.data.model

import android.net.Uri
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import java.util.UUID

@Serializable
data class ImageItem(
    val id: String = UUID.randomUUID().toString(),
    @Contextual
    val uri: Uri,
    val path: String? = null,
    val url: String? = null,
    val isUploading: Boolean = false,
    val uploadProgress: Float = 0f,
    val hasError: Boolean = false
) {
    /**
     * An item counts as uploaded only once it has a url and no error flag.
     */
    val isUploaded: Boolean
        get() = url != null && !hasError
}
