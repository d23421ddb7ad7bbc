/*
 * Serializable request body for saving an address; only province, city and detailed_address must
 * be given, other fields default.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * Property names are snake_case, so they serve directly as the serialized keys.
 */
@Serializable
data class AddressRequest(
    val address_type: String = "家庭地址",
    val address_label: String = "",
    val province: String,
    val city: String,
    val district: String = "",
    val detailed_address: String,
    val postal_code: String = "",
    val contact_name: String = "",
    val contact_phone: String = ""
)
