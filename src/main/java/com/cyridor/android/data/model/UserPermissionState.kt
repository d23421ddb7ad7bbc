/*
 * Derives reply permission and a refusal message from the login, VIP and verification flags;
 * vipLevel, vipExpiryTime and verificationStatus are not read here.
 */
package com.cyridor.android.data.model

data class UserPermissionState(
    val isLoggedIn: Boolean = false,
    val isVip: Boolean = false,
    val isVerified: Boolean = false,
    val vipLevel: Int = 0,
    val vipExpiryTime: String? = null,
    val verificationStatus: Int = 0
) {
    val canReply: Boolean
        get() = isLoggedIn && isVip && isVerified

    val permissionMessage: String
        get() {
            // The first failing check wins, so a logged-out non-VIP user gets only the login
            // message; the result is empty exactly when canReply is true.
            return when {
                !isLoggedIn -> "请先登录后再回复"
                !isVip -> "回复需要VIP会员权限"
                !isVerified -> "回复需要完成实名认证"
                else -> ""
            }
        }
}
