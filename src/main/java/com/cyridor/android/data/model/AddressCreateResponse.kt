/*
 * Holds the server's reply to an address-creation request, with the JSON key error_code read into
 * errorCode, and turns a failure into a user-facing Chinese message.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 地址创建响应
 */
@Serializable
data class AddressCreateResponse(
    val success: Boolean,
    val data: Address? = null,
    val message: String = "",
    @SerialName("error_code")
    val errorCode: String? = null
) {
    fun isSuccess(): Boolean = success
    
    fun getErrorMessage(): String {
        // On success this returns the generic unknown-error text, since there is no failure to
        // describe.
        return if (success) {
            "未知错误"
        } else {
            // Known codes map to fixed texts. An unknown or null code falls back to the server
            // message, or to a generic save-failed text when that message is empty.
            when (errorCode) {
                "DUPLICATE_ENTRY" -> "数据已存在，请检查输入信息"
                "REQUIRED_FIELD_MISSING" -> "必填字段不能为空，请检查输入信息"
                "ADDRESS_DUPLICATE" -> "该地址已存在，请检查地址信息"
                "FOREIGN_KEY_CONSTRAINT" -> "关联数据不存在，请检查输入信息"
                "DATA_TOO_LONG" -> "输入数据过长，请缩短内容"
                "INTERNAL_ERROR" -> "系统内部错误，请稍后重试"
                "CONTACT_PHONE_DUPLICATE" -> "该联系电话已被其他地址使用，请更换联系电话"
                else -> message.ifEmpty { "保存地址失败，请稍后重试" }
            }
        }
    }
}
