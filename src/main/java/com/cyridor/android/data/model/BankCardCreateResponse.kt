/*
 * Deserializes the server's reply to adding a bank card: on success it carries the new BankCard,
 * and on failure getErrorMessage maps error_code to a Chinese message for the user.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 添加银行卡响应数据
 */
@Serializable
data class BankCardCreateResponse(
    val success: Boolean,
    val data: BankCard? = null,
    val message: String = "",
    @SerialName("error_code")
    val errorCode: String? = null
) {
    fun isSuccess(): Boolean = success

    /**
     * 获取用户友好的错误信息
     */
    fun getErrorMessage(): String {
        // On a successful response this still returns the generic unknown-error text, so callers
        // check isSuccess first.
        return if (success) {
            "未知错误"
        } else {
            when (errorCode) {
                "REQUIRED_FIELD_MISSING" -> "必填字段不能为空，请检查输入信息"
                "CARD_NUMBER_INVALID" -> "银行卡号格式不正确，请检查后重新输入"
                "DUPLICATE_ENTRY" -> "数据已存在，请检查输入信息"
                "BANK_CARD_DUPLICATE" -> "该银行卡已被其他用户绑定，请更换银行卡"
                "BANK_NOT_FOUND" -> "银行信息不存在，请选择正确的银行"
                "DATA_TOO_LONG" -> "输入数据过长，请缩短内容"
                "FOREIGN_KEY_CONSTRAINT" -> "关联数据不存在，请检查输入信息"
                "INTERNAL_ERROR" -> "系统内部错误，请稍后重试"
                else -> {
                    // 如果有服务器返回的message，优先使用
                    if (message.isNotEmpty()) {
                        // A null or unlisted error_code uses the server message, or a generic
                        // add-failed text when that message is empty.
                        message
                    } else {
                        "添加银行卡失败，请稍后重试"
                    }
                }
            }
        }
    }
}
