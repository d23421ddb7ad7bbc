package com.cyridor.android.data.model

/**
 * 银行卡管理相关数据类
 */

/**
 * 银行卡信息
 */
data class BankCardInfo(
    val bankName: String,
    val cardNumber: String
)
