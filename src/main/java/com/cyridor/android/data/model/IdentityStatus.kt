/*
 * Holds a serializable ID-verification status where omitted fields take defaults, and derived
 * flags report whether each ID image field equals an upload marker.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class IdentityStatus(
    val status: String,
    val can_submit: Boolean = true,
    val daily_submit_remaining: Int = 3,
    val real_name: String? = null,
    val id_card_number: String? = null,
    val front_image_url: String = "",
    val back_image_url: String = "",
    val submit_count: Int = 0,
    val submitted_at: String? = null,
    val reviewed_at: String? = null,
    val approved_at: String? = null,
    val rejection_reason: String = ""
) {
    val areBothImagesUploaded: Boolean
        get() = isFrontImageUploaded && isBackImageUploaded

    /**
     * Exact match on the literal, so the empty default or any real URL counts as not uploaded.
     */
    val isFrontImageUploaded: Boolean
        get() = front_image_url == "已上传"

    val isBackImageUploaded: Boolean
        get() = back_image_url == "已上传"
}
