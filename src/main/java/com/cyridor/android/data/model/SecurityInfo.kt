package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 安全检测信息
 */
@Serializable
data class SecurityInfo(
    val debug: Boolean,
    val rooted: Boolean,
    val emulator: Boolean,
    val vpn: Boolean,
    val developerOptions: Boolean,
    val usbDebugging: Boolean
)
