package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

// API 响应外层包装类
@Serializable
data class IDCardStatusApiResponse(
    val code: Int,
    val data: IDCardResponse? = null,
    val message: String? = null
)
