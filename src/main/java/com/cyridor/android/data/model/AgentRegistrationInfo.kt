/*
 * Holds one agent registration record as a kotlinx.serialization data class, mapping the
 * snake_case JSON keys to camelCase Kotlin properties. Every property has a default, so a payload
 * missing any key still decodes, filling it with 0, an empty string or false. The record groups
 * account login data, personal and identity details, bank details, uploaded image URLs, and fee
 * and progress state.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AgentRegistrationInfo(
    val id: Long = 0,
    @SerialName("user_id") val userId: Long = 0,
    // 是否已有web账户
    @SerialName("has_web_account") val hasWebAccount: String = "",
    // 用户名
    @SerialName("user_name") val userName: String = "",
    // 性别
    val gender: String = "",
    // 密码
    val password: String = "",
    // 密码问题
    @SerialName("password_question") val passwordQuestion: String = "",
    // 密码答案
    @SerialName("password_answer") val passwordAnswer: String = "",
    // 邮箱地址
    @SerialName("email_address") val emailAddress: String = "",
    // 真实姓名
    @SerialName("real_name") val realName: String = "",
    // 手机号
    @SerialName("phone_number") val phoneNumber: String = "",
    // 家庭住址
    val address: String = "",
    // 邮编
    @SerialName("postal_code") val postalCode: String = "",
    // 全名
    @SerialName("full_name") val fullName: String = "",
    // 邮寄地址
    @SerialName("mailing_address") val mailingAddress: String = "",
    // 身份证地址
    @SerialName("id_card_address") val idCardAddress: String = "",
    // 身份证号
    @SerialName("id_card_number") val idCardNumber: String = "",
    // 银行开户行
    @SerialName("bank_account") val bankAccount: String = "",
    // 银行卡号
    @SerialName("bank_card_number") val bankCardNumber: String = "",
    // 证件照正面 image url
    @SerialName("id_card_front_url") val idCardFrontUrl: String = "",
    // 证件照反面 image url
    @SerialName("id_card_back_url") val idCardBackUrl: String = "",
    // 注册费截图 image url
    @SerialName("member_fee_url") val memberFeeUrl: String = "",
    // 话费账单截图 image url
    @SerialName("mobile_bill_url") val mobileBillUrl: String = "",
    // 营业执照 image url
    @SerialName("business_license_url") val businessLicenseUrl: String = "",
    // 注册类型
    @SerialName("registration_type") val registrationType: String = "",
    // 金额
    val price: Int = 0,
    // 提成
    val commission: Int = 0,
    @SerialName("is_paid") val isPaid: Boolean = false,
    @SerialName("is_vip") val isVip: Boolean = false,
    // 进度
    val progress: String = "",
    val complete: Boolean = false
)
