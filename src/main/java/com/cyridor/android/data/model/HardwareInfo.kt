/*
 * Serializable device hardware snapshot as text fields; sensors defaults to empty when absent from
 * input.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class HardwareInfo(
    val screen: String,
    val cpu: String,
    val memory: String,
    val storage: String,
    val sensors: List<String> = emptyList()
)
