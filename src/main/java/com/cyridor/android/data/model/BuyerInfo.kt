/*
 * Buyer contact and delivery details as a serializable record with empty-string defaults.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when input omits any of these keys.
 */
@Serializable
data class BuyerInfo(
    val username: String = "",
    val realName: String = "",
    val phoneNumber: String = "",
    val address: String = "",
    val postalCode: String = ""
)
