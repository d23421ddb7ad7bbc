package com.cyridor.android.data.model

/**
 * 地址表单数据
 */
data class AddressFormData(
    val id: Int = 0,
    var addressType: String = "地址",
    var address: String = "",
    var isPrimary: Boolean = false,
    var isValid: Boolean = true,
    var errorMessage: String = ""
)
