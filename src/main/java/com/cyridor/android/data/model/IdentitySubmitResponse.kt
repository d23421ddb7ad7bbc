/*
 * Holds the server's reply to an identity submission. errorMessage turns known error codes into
 * user-facing text, falling back to the server's message and then to a generic failure text.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IdentitySubmitResponse(
    val success: Boolean,
    val data: IdentitySubmitData? = null,
    val message: String = "",
    @SerialName("error_code")
    val errorCode: String? = null
) {
    val isSuccess: Boolean
        get() = success

    val errorMessage: String
        get() = if (success) {
            "未知错误"
        } else {
            // Null or unknown codes use message, and an empty message falls back to the generic
            // submit-failure text.
            when (errorCode) {
                "MISSING_PHOTOS" -> "请先上传身份证正反面照片"
                "INCOMPLETE_INFO" -> "请先完善身份证信息"
                "SUBMIT_LIMIT_EXCEEDED" -> "今日提交次数已达上限，请明日再试"
                "INTERNAL_ERROR" -> "系统内部错误，请稍后重试"
                else -> message.ifEmpty { "提交认证失败，请稍后重试" }
            }
        }
}
