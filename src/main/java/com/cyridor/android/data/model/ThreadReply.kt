/*
 * One thread reply that kotlinx.serialization can encode and decode; createdAt is kept as a plain
 * String with no parsing here.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ThreadReply(
    val id: Int,
    val content: String,
    val user: ThreadUser,
    val userSignature: String,
    val createdAt: String,
    val emojis: List<String>,
    val images: List<ThreadImage>,
)
