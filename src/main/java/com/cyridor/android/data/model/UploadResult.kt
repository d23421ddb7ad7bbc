package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 上传结果数据
 *
 * 包含上传成功后返回的文件信息。
 */
@Serializable
data class UploadResult(
    val url: String,                    // 文件访问 URL
    val attachment_id: Long? = null     // 附件 ID（可选）
)
