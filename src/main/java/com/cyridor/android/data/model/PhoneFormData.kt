/*
 * Holds area code and number as separate fields, joined and split on a hyphen.
 */
package com.cyridor.android.data.model

/**
 * 手机号码表单数据
 */
data class PhoneFormData(
    var areaCode: String = "",
    var phoneNumber: String = ""
) {
    val fullPhoneNumber: String
        get() = if (areaCode.isNotEmpty() && phoneNumber.isNotEmpty()) {
            "$areaCode-$phoneNumber"
        } else {
            ""
        }
    
    companion object {
        fun fromFullNumber(fullNumber: String): PhoneFormData {
            val parts = fullNumber.split("-")
            // Exactly one hyphen is needed: "010-1234" fills both fields, while "1234" or "1-2-3"
            // gives an empty form.
            return if (parts.size == 2) {
                PhoneFormData(parts[0], parts[1])
            } else {
                PhoneFormData()
            }
        }
    }
}
