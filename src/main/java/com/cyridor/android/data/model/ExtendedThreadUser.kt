/*
 * Holds ThreadUser fields plus a signature; fromThreadUser copies each field across and attaches
 * the given signature.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

// 扩展的帖子用户信息，附带用户签名
@Serializable
data class ExtendedThreadUser(
    val avatar: String,
    val username: String,
    val userGroup: String,
    val creditPoints: Int,
    val ratingTimes: Int,
    val postCounts: Int,
    val regTime: String,
    val userSignature: String = ""
) {
    companion object {
        /**
         * Omitting signature yields the same empty string as the constructor default, so both ways
         * of building match.
         */
        fun fromThreadUser(user: ThreadUser, signature: String = ""): ExtendedThreadUser {
            return ExtendedThreadUser(
                avatar = user.avatar,
                username = user.username,
                userGroup = user.userGroup,
                creditPoints = user.creditPoints,
                ratingTimes = user.ratingTimes,
                postCounts = user.postCounts,
                regTime = user.regTime,
                userSignature = signature
            )
        }
    }
}
