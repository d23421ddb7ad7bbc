/*
 * Decoded result of a basic-profile save; the success flag decides whether errorMessage translates
 * the backend error_code into Chinese user text.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BasicProfileResponse(
    val success: Boolean,
    val data: BasicProfile? = null,
    val message: String = "",
    @SerialName("error_code")
    val errorCode: String? = null // 对应后端返回的错误码
) {
    /**
     * Returns the decoded success flag as is.
     */
    fun isSuccess(): Boolean = success

    // 辅助方法：获取用户友好的错误提示
    val errorMessage: String
        get() = if (!success) {
            // Known codes map to fixed text; a null or unknown code falls back to the server
            // message, or to a generic retry text when message is empty.
            when (errorCode) {
                // 重复数据错误
                "DUPLICATE_ENTRY" -> "数据已存在，请检查输入信息"
                "MOBILE_PHONE_DUPLICATE" -> "该手机号已被其他用户使用，请更换手机号"
                "EMAIL_DUPLICATE" -> "该邮箱已被其他用户使用，请更换邮箱"
                "REAL_NAME_DUPLICATE" -> "该姓名已被其他用户使用，请检查姓名是否正确"
                // 数据不存在错误
                "FOREIGN_KEY_CONSTRAINT" -> "关联数据不存在，请检查输入信息"
                // 必填字段错误
                "REQUIRED_FIELD_MISSING" -> "必填字段不能为空，请检查输入信息"
                // 数据长度错误
                "DATA_TOO_LONG" -> "输入数据过长，请缩短内容"
                // 内部错误
                "INTERNAL_ERROR" -> "系统内部错误，请稍后重试"
                // 其他错误信息处理
                else -> if (message.isEmpty()) "保存失败，请稍后重试" else message
            }
        } else { "未知错误" }
}
