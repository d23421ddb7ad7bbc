/*
 * Models the serialized image upload reply and turns its success flag and error code into a
 * message for the user.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 上传响应
 *
 * 用于处理图片上传的响应，包含成功/失败状态、数据和错误信息。
 */
@Serializable
data class UploadResponse(
    @SerialName("success")
    val success: Boolean,
    @SerialName("data")
    val data: UploadResult? = null,
    @SerialName("message")
    val message: String = "",
    @SerialName("error_code")
    val errorCode: String? = null
) {
    /**
     * 检查上传是否成功
     */
    fun isSuccess(): Boolean = success

    /**
     * 获取错误信息
     *
     * 根据错误码返回用户友好的错误消息。
     */
    fun getErrorMessage(): String {
        // A successful reply has no error, so a fixed unknown-error text is returned without
        // reading errorCode.
        if (success) return "未知错误"
        
        // Four known codes map to fixed texts. A null or unlisted code falls back to the server
        // message, or to a generic retry text when that message is empty.
        return when (errorCode) {
            "INVALID_FILE_TYPE" -> "文件格式不支持，请选择JPG或PNG格式的图片"
            "FILE_TOO_LARGE" -> "文件大小超出限制，请选择较小的图片"
            "UPLOAD_FAILED" -> "文件上传失败，请检查网络连接后重试"
            "INTERNAL_ERROR" -> "系统内部错误，请稍后重试"
            else -> message.ifEmpty { "上传失败，请稍后重试" }
        }
    }
}
