/*
 * Holds a kotlinx-serialized identity-update reply, read from JSON key error_code for errorCode,
 * and turns a failed reply into a user-facing Chinese message.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 身份证信息更新响应数据模型
 *
 * 用于解析更新身份证信息接口返回的数据
 *
 * @property success 操作是否成功
 * @property data 返回的身份证信息数据，可为null
 * @property message 操作结果消息
 * @property errorCode 错误码，可为null
 */
@Serializable
data class IdentityInfoUpdateResponse(
    val success: Boolean,
    val data: IdentityInfoData? = null,
    val message: String = "",
    @SerialName("error_code")
    val errorCode: String? = null
) {
    fun isSuccess(): Boolean = success

    /**
     * 获取用户友好的错误消息；成功时返回"未知错误"
     */
    fun getErrorMessage(): String {
        // On success, the fixed placeholder text is returned whatever errorCode or message hold.
        if (success) return "未知错误"

        // Each listed code overrides the server message. A null or unlisted code falls back to
        // message, and to the generic save-failed text when message is empty, as with the
        // defaults.
        return when (errorCode) {
            "ID_CARD_DUPLICATE" -> "该身份证号已被其他用户认证，请检查身份证号是否正确"
            "REAL_NAME_DUPLICATE" -> "该姓名已被其他用户使用，请检查姓名是否正确"
            "REAL_NAME_INVALID" -> "姓名格式不正确，请检查后重新输入"
            "ID_CARD_INVALID" -> "身份证号格式不正确，请检查后重新输入"
            "REQUIRED_FIELD_MISSING" -> "必填字段不能为空，请检查输入信息"
            "FOREIGN_KEY_CONSTRAINT" -> "关联数据不存在，请检查输入信息"
            "DUPLICATE_ENTRY" -> "数据已存在，请检查输入信息"
            "DATA_TOO_LONG" -> "输入数据过长，请缩短内容"
            "INTERNAL_ERROR" -> "系统内部错误，请稍后重试"
            else -> message.ifEmpty { "保存身份证信息失败，请稍后重试" }
        }
    }
}
