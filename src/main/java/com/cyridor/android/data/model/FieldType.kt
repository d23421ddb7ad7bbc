/*
 * Defines three field kinds, each keyed by a string code and given a display label.
 */
package com.cyridor.android.data.model

/**
 * 字段类型枚举
 */
enum class FieldType(val value: String, val displayName: String) {
    SIMPLE("simple", "简单字段"),
    ADDRESS("address", "地址"),
    BANKCARD("bankcard", "银行卡");
    
    companion object {
        fun fromValue(value: String): FieldType {
            // Any code matching no entry falls back to SIMPLE.
            return values().find { it.value == value } ?: SIMPLE
        }
    }
}
