package com.cyridor.android.data.model

/**
 * 创建主题错误
 */
class CreateThreadException(
    val code: String,
    val details: String,
    val suggestion: String
) : Exception("创建主题失败: $details")
