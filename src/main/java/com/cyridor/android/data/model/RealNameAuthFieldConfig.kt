package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 实名认证字段配置
 */
@Serializable
data class RealNameAuthFieldConfig(
    val id: Int,
    val name: String,
    @SerialName("fields_desc") val fieldsDesc: String,
    val sort: Int,
    val required: Int,
    val type: String
)
