/*
 * Holds one bank card form's editable fields with its validation progress, validity flag and error
 * text, all mutable in place.
 */
package com.cyridor.android.data.model

data class BankCardFormData(
    val id: Int = 0,
    var bankName: String = "",
    var bankNumber: String = "",
    var accountHolder: String = "",
    var bankAddress: String = "",
    var bankCode: String = "", // 银行代码
    var cardType: String = "", // 银行卡类型（借记卡等）
    var isValidating: Boolean = false, // 是否正在验证
    var isValid: Boolean = true, // 表单验证状态
    var errorMessage: String = "" // 错误信息
)
