/*
 * Holds a seller's registration details as one immutable serializable value, combining text fields
 * with optional Uri fields.
 */
package com.cyridor.android.data.model

import android.net.Uri
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class SellerInfo(
    val username: String = "",
    val realName: String = "",
    val gender: Gender? = null,
    val postalCode: String = "",
    val communicationAddress: String = "",
    val idCardAddress: String = "",
    val phoneNumber: String = "",
    val idCardNumber: String = "",
    val bankAccount: String = "",
    val selectedBank: Bank? = null,
    @Contextual val idCardFrontUri: Uri? = null,
    @Contextual val idCardBackUri: Uri? = null,
    @Contextual val transferScreenshotUri: Uri? = null,
    @Contextual val phoneBlllUri: Uri? = null,
    @Contextual val businessLicenseUri: Uri? = null
)
