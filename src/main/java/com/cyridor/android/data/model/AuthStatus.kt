/*
 * Pairs four review states with integer codes and display labels.
 */
package com.cyridor.android.data.model

enum class AuthStatus(val value: Int, val displayName: String) {
    DRAFT(0, "草稿"),
    PENDING(1, "待审核"),
    APPROVED(2, "审核通过"),
    REJECTED(3, "审核拒绝");

    companion object {
        /**
         * Unmatched codes, e.g. 7, return DRAFT rather than throwing.
         */
        fun fromValue(value: Int): AuthStatus {
            return entries.find { it.value == value } ?: DRAFT
        }
    }
}
