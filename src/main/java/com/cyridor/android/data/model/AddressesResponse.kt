/*
 * Reply carrying a success flag, message and optional address list.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AddressesResponse(
    val success: Boolean,
    val data: List<Address>? = null,
    val message: String = ""
) {
    /**
     * Empty list when data is null or absent.
     */
    val addresses: List<Address>
        get() = data ?: emptyList()
}
