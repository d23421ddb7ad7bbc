/*
 * Models a serialized server reply whose data is an optional string, and turns a failed reply's
 * error_code into a user-facing Chinese message.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 简单成功响应 (data 为 string 类型)
 */
@Serializable
data class SimpleSuccessResponse(
    val success: Boolean,
    val data: String? = null,
    val message: String = "",
    @SerialName("error_code") val errorCode: String? = null
) {
    fun isSuccess(): Boolean = success

    /**
     * 根据 error_code 返回友好的错误提示
     */
    fun getErrorMessage(): String {
        // A successful reply has no error to explain, so it yields the generic unknown-error text.
        if (success) return "未知错误"
        // A null or unlisted code falls back to the server message, or to a generic retry hint
        // when that message is empty.
        return when (errorCode) {
            "DUPLICATE_ENTRY" -> "数据已存在，请检查输入信息"
            "REQUIRED_FIELD_MISSING" -> "必填字段不能为空，请检查输入信息"
            "INTERNAL_ERROR" -> "系统内部错误，请稍后重试"
            "DATA_TOO_LONG" -> "输入数据过长，请缩短内容"
            "FOREIGN_KEY_CONSTRAINT" -> "关联数据不存在，请检查输入信息"
            else -> message.ifEmpty { "操作失败，请稍后重试" }
        }
    }
}
