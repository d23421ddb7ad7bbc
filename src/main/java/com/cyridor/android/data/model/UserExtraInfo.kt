/*
 * Builds the UserExtraInfo model from either of two API response shapes, turning their different
 * address and bank-card encodings into AddressInfo and BankCardInfo lists. The older shape stores
 * each address or card as a map whose first entry gives the pair. The newer shape has typed
 * records and an optional profile whose missing fields become empty strings.
 */
package com.cyridor.android.data.model

data class UserExtraInfo(
    val userId: Long,
    val contactInfo: UserContactInfo,
    val addresses: List<AddressInfo>,
    val bankCards: List<BankCardInfo>
) {
    companion object {
        fun fromApiResponse(data: UserExtraInfoData): UserExtraInfo {
            // Only the first entry in each map's iteration order is used: {"home": "X", "work":
            // "Y"} yields AddressInfo("home", "X") and drops the second, while an empty map yields
            // a placeholder type with an empty value.
            val addresses = data.addresses.map { addressMap ->
                val entry = addressMap.entries.firstOrNull()
                if (entry != null) {
                    AddressInfo(
                        type = entry.key,
                        value = entry.value
                    )
                } else {
                    AddressInfo("未知", "")
                }
            }
            val bankCards = data.bankCards.map { cardMap ->
                val entry = cardMap.entries.firstOrNull()
                if (entry != null) {
                    BankCardInfo(
                        bankName = entry.key,
                        cardNumber = entry.value
                    )
                } else {
                    BankCardInfo("未知银行", "")
                }
            }
            return UserExtraInfo(
                userId = data.userId,
                contactInfo = data.info,
                addresses = addresses,
                bankCards = bankCards
            )
        }

        /**
         * Every contact field falls back to an empty string when basicProfile is null; address
         * parts are joined with no separator, so province "A", city "B", district "C" and detail
         * "D" give "ABCD".
         */
        fun fromNewApiResponse(data: UserExtraInfoDataNew): UserExtraInfo = UserExtraInfo(
            userId = data.userId,
            contactInfo = UserContactInfo(
                name = data.basicProfile?.realName ?: "",
                gender = data.basicProfile?.gender ?: "",
                phone = data.basicProfile?.mobilePhone ?: "",
                landline = data.basicProfile?.landlinePhone ?: "",
                wechat = data.basicProfile?.wechatAccount ?: "",
                alipay = data.basicProfile?.alipayAccount ?: "",
                qq = data.basicProfile?.qqAccount ?: "",
                email = data.basicProfile?.email ?: ""
            ),
            addresses = data.safeAddresses.map { AddressInfo(type = it.addressType, value = it.province + it.city + it.district + it.detailedAddress) },
            bankCards = data.safeBankCards.map { BankCardInfo(bankName = it.bankName, cardNumber = it.cardNumber) }
        )
    }
}
