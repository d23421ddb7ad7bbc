/*
 * Request body holding an ID number and real name, sent under snake_case JSON keys; either may be
 * null.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IDCardSubmitRequest(
    @SerialName("id_number") val idNumber: String? = null,
    @SerialName("real_name") val realName: String? = null,
)
