/*
 * Holds a user's verification progress, with field names matching snake_case serialized keys.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * Absent keys take the defaults shown; any field without a default must be present or decoding
 * fails.
 */
@Serializable
data class VerificationStatus(
    val user_id: Long,
    val status: Int,
    val basic_profile_completed: Boolean,
    val bank_cards_count: Int,
    val addresses_count: Int,
    val identity_card_status: String,
    val can_submit_identity: Boolean = true,
    val daily_submit_remaining: Int = 999,
    val completion_rate: Double,
    val basic_profile: BasicProfile? = null
)
