/*
 * Models an ID card verification response decoded from JSON with kotlinx.serialization, where
 * absent optional fields become null and the upload and resubmit flags default to true. The raw
 * integer status is turned into an IDCardStatus, and that enum alone selects the display color and
 * label.
 */
package com.cyridor.android.data.model

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 身份证认证响应
 */
@Serializable
data class IDCardResponse(
    @SerialName("status") val status: Int,
    @SerialName("front_image_url") val frontImageUrl: String? = null,
    @SerialName("back_image_url") val backImageUrl: String? = null,
    @SerialName("id_number") val idNumber: String? = null,
    @SerialName("real_name") val realName: String? = null,
    @SerialName("submitted_at") val submittedAt: String? = null,
    @SerialName("reviewed_at") val reviewedAt: String? = null,
    @SerialName("reject_reason") val rejectReason: String? = null,
    @SerialName("can_upload") val canUpload: Boolean = true,
    @SerialName("can_resubmit") val canResubmit: Boolean = true
) {
    /**
     * Recomputed on each read; codes outside 0..3 fall back to DRAFT, so status 7 shows gray
     * "未提交".
     */
    val statusEnum: IDCardStatus
        get() = IDCardStatus.fromValue(status)

    val statusColor: Color
        get() = when (statusEnum) {
            IDCardStatus.DRAFT -> Color.Gray
            IDCardStatus.PENDING -> Color(0xFFFF9800)    // 橙色 - 审核中
            IDCardStatus.APPROVED -> Color(0xFF4CAF50)   // 绿色 - 已认证
            IDCardStatus.REJECTED -> Color(0xFFF44336)   // 红色 - 审核失败
        }

    val statusText: String
        get() = when (statusEnum) {
            IDCardStatus.DRAFT -> "未提交"
            IDCardStatus.PENDING -> "审核中"
            IDCardStatus.APPROVED -> "已认证"
            IDCardStatus.REJECTED -> "审核失败"
        }
}
