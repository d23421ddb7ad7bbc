/*
 * Wraps a serializable list of field configurations, stored under the key fields.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RealNameAuthConfig(
    val fields: List<RealNameAuthFieldConfig>
)
