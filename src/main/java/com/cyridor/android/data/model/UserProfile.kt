/*
 * Carries one user's account details and activity counters as a single value that
 * kotlinx.serialization can encode and decode.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is missing.
 */
@Serializable
data class UserProfile(
    val avatarUrl: String,
    val username: String,
    val inboxCount: Int,
    val registrationDate: String,
    val loginCount: Int,
    val memberLevel: String,
    val money: Int,
    val points: Int,
    val charm: Int,
    val topicsCount: Int,
    val postsCount: Int
)
