/*
 * Models the reply of the bank card duplicate check, whose error_code key is renamed to errorCode;
 * getErrorMessage turns a failed reply into user-facing text.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 银行卡重复检测 API 响应数据类
 */
@Serializable
data class BankCardDuplicateCheckResponse(
    val success: Boolean,
    val data: BankCardDuplicateCheckData? = null,
    val message: String = "",
    @SerialName("error_code")
    val errorCode: String? = null
) {
    /**
     * 判断接口是否调用成功
     */
    fun isSuccess(): Boolean = success

    /**
     * 根据错误码映射为用户友好的错误信息
     */
    fun getErrorMessage(): String {
        if (success) return "未知错误"

        // A null or unknown code uses the server message, or the generic check-failed text when
        // that message is empty.
        return when (errorCode) {
            "CARD_NUMBER_INVALID" -> "银行卡号格式不正确，请检查后重新输入"
            "INTERNAL_ERROR" -> "系统内部错误，请稍后重试"
            else -> if (message.isNotEmpty()) message else "检查银行卡失败，请稍后重试"
        }
    }
}
