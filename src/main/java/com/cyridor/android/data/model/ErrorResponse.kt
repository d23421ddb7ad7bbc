/*
 * Models a server error body whose fields all have defaults, so missing keys still decode, with
 * the code read from "error_code". getUserFriendlyMessage and isRecoverableError each switch on
 * the same set of codes, one for display text and one for classification, so a new code needs an
 * entry in both.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 错误响应数据模型
 * 用于处理服务器返回的错误信息
 * 
 * @property success 请求是否成功
 * @property message 错误消息（用户友好的提示信息）
 * @property errorCode 错误码（用于客户端判断具体错误类型）
 */
@Serializable
data class ErrorResponse(
    val success: Boolean = false,
    val message: String = "",
    @SerialName("error_code")
    val errorCode: String? = null
) {
    /**
     * 获取错误消息
     */
    val errorMessage: String
        get() = if (success) "未知错误" else message
    
    /**
     * 判断请求是否成功
     */
    val isSuccess: Boolean
        get() = success
    
    /**
     * 获取用户友好的错误提示
     * 根据错误码返回更具体的提示信息
     */
    fun getUserFriendlyMessage(): String {
        // Unlisted or null codes reach else: with errorCode null and message "" the generic retry
        // prompt is returned, while a non-empty server message is shown unchanged.
        return when (errorCode) {
            "EMAIL_DUPLICATE" -> "该邮箱已被其他用户使用，请更换邮箱"
            "MOBILE_PHONE_DUPLICATE" -> "该手机号已被其他用户使用，请更换手机号"
            "CONTACT_PHONE_DUPLICATE" -> "该联系电话已被其他地址使用，请更换联系电话"
            "REAL_NAME_DUPLICATE" -> "该姓名已被其他用户使用，请检查姓名是否正确"
            "ID_CARD_DUPLICATE" -> "该身份证号已被其他用户认证，请检查身份证号是否正确"
            "BANK_CARD_DUPLICATE" -> "该银行卡已被其他用户绑定，请更换银行卡"
            "DUPLICATE_ENTRY" -> "数据已存在，请检查输入信息"
            "FOREIGN_KEY_CONSTRAINT" -> "关联数据不存在，请检查输入信息"
            "DATA_TOO_LONG" -> "输入数据过长，请缩短内容"
            "REQUIRED_FIELD_MISSING" -> "必填字段不能为空，请检查输入信息"
            "INTERNAL_ERROR" -> "系统内部错误，请稍后重试"
            else -> if (message.isNotEmpty()) message else "操作失败，请稍后重试"
        }
    }
    
    /**
     * 判断是否是可恢复的错误（用户可以通过修改输入来解决）
     */
    fun isRecoverableError(): Boolean {
        // True only for the listed input-related codes; INTERNAL_ERROR, null and unlisted codes
        // give false.
        return when (errorCode) {
            "EMAIL_DUPLICATE",
            "MOBILE_PHONE_DUPLICATE",
            "CONTACT_PHONE_DUPLICATE",
            "REAL_NAME_DUPLICATE",
            "ID_CARD_DUPLICATE",
            "BANK_CARD_DUPLICATE",
            "DUPLICATE_ENTRY",
            "FOREIGN_KEY_CONSTRAINT",
            "DATA_TOO_LONG",
            "REQUIRED_FIELD_MISSING" -> true
            "INTERNAL_ERROR" -> false
            null -> false
            else -> false
        }
    }
}
