package com.cyridor.android.data.model

/**
 * 地址信息
 */
data class AddressInfo(
    val type: String,
    val value: String
)
