/*
 * Maps integer ID card review status codes to named states.
 */
package com.cyridor.android.data.model

enum class IDCardStatus(val value: Int) {
    DRAFT(0),       // 未提交
    PENDING(1),     // 审核中
    APPROVED(2),    // 已认证
    REJECTED(3);    // 审核失败

    companion object {
        /**
         * Any code that matches no entry, such as -1, yields DRAFT.
         */
        fun fromValue(value: Int): IDCardStatus {
            return entries.find { it.value == value } ?: DRAFT
        }
    }
}
