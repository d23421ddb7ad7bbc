/*
 * A serializable record pairing a user's name and card number with optional image references and
 * review fields; its property names are used as the serialized keys.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails if any property without a default is missing; the others fall back to null or an
 * empty string.
 */
@Serializable
data class IdentityInfoData(
    val id: Long,
    val user_id: Long,
    val real_name: String,
    val id_card_number: String,
    val front_image_url: String? = null,
    val back_image_url: String? = null,
    val front_attachment_id: Long? = null,
    val back_attachment_id: Long? = null,
    val submitted_at: String? = null,
    val reviewed_at: String? = null,
    val approved_at: String? = null,
    val expired_at: String? = null,
    val reviewer_id: Long? = null,
    val reviewer_name: String = "",
    val review_notes: String = "",
    val rejection_reason: String = "",
    val created_at: String,
    val updated_at: String
)
