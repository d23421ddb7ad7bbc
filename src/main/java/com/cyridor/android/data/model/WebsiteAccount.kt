/*
 * Serializable website login record: credentials, security question and answer, and contact, each
 * defaulting to empty.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WebsiteAccount(
    val username: String = "",
    val password: String = "",
    val securityQuestion: String = "",
    val securityAnswer: String = "",
    val emailOrQQ: String = ""
)
