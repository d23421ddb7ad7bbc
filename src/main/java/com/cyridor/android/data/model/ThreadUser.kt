/*
 * Holds a user's profile details as an immutable value that kotlinx.serialization can encode and
 * decode.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * Only userId has a default, so decoding works without it; any other missing field makes decoding
 * fail.
 */
@Serializable
data class ThreadUser(
    val userId: String = "",
    val avatar: String,
    val username: String,
    val userGroup: String,
    val creditPoints: Int,
    val ratingTimes: Int,
    val postCounts: Int,
    val regTime: String
)
