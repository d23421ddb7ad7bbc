package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 获取所有验证信息响应数据
 */
@Serializable
data class AllVerificationDataResponse(
    val success: Boolean,
    val data: AllVerificationData? = null,
    val message: String = ""
) {
    /**
     * 判断请求是否成功
     */
    fun isSuccess(): Boolean = success
    
    /**
     * 获取错误信息
     */
    fun getErrorMessage(): String = if (!success) message else "未知错误"
}
