/*
 * Holds a user profile decoded from snake_case JSON keys, with defaults so that missing keys still
 * decode. Several trailing properties take their defaults from earlier ones (phone from mobile,
 * signature from bio, isVip from vipLevel > 0). These are fixed when the object is built, so
 * copy(mobile = ...) leaves phone unchanged. Helper methods turn avatar and background paths into
 * loadable URLs, map the status code to a label and a Compose colour, and parse timestamps with an
 * offset for the VIP expiry and the register date.
 */
package com.cyridor.android.data.model

import android.content.Context
import androidx.compose.ui.graphics.Color
import f7.UrlUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 用户信息数据类
@Serializable
data class User(
    val id: Long = 0,
    val username: String = "",
    val nickname: String = "",
    val bio: String = "",
    val mobile: String = "",
    @SerialName("thread_count") val threadCount: Int = 0,
    @SerialName("post_count") val postCount: Int = 0,
    @SerialName("follow_count") val followCount: Int = 0,
    @SerialName("fans_count") val fansCount: Int = 0,
    @SerialName("liked_count") val likedCount: Int = 0,
    val status: Int = 1, // 0:未实名，1:已实名，2:实名中，3:实名失败
    @SerialName("reject_reason") val rejectReason: String = "",
    val avatar: String = "",
    val background: String = "",
    val identity: String = "",
    val realname: String = "",
    @SerialName("register_ip") val registerIp: String = "",
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("last_login_ip") val lastLoginIp: String = "",
    @SerialName("login_at") val loginAt: String = "",
    @SerialName("updated_at") val updatedAt: String = "",
    @SerialName("vip_level") val vipLevel: Int = 0,
    @SerialName("vip_expired_at") val vipExpiredAt: String = "",
    @SerialName("subscriptions_expired_at") val subscriptionsExpiredAt: String = "",
    // 以下字段默认取自上面的对应字段
    val phone: String = mobile,
    val isLoggedIn: Boolean = false,
    val token: String = "",
    val email: String = "",
    val signature: String = bio,
    val gender: Int = 0,
    val birthday: String = "",
    val registerTime: String = createdAt,
    val lastLoginTime: String = loginAt,
    val isVip: Boolean = vipLevel > 0,
    val vipExpireTime: String = vipExpiredAt
) {
    // 获取完整的头像URL
    fun getFullAvatarUrl(context: Context): String {
        // Delegates entirely to UrlUtils, so the resolution rules for avatars live there.
        return UrlUtils.getFullUrl(context, this.avatar)
    }
    
    // 获取完整的背景图片URL
    fun getFullBackgroundUrl(context: Context): String {
        if (background.isEmpty() || background.isEmpty()) return ""
        
        // Absolute http or https URLs are returned unchanged.
        return if (background.startsWith("http://") || background.startsWith("https://")) {
            background
        } else {
            // 直接判断assets是否存在
            try {
                context.assets.open(background).close()
                "file:///android_asset/$background"
            } catch (e: Exception) {
                "https://app.example:9195/$background"
            }
        }
    }
    
    // 格式化手机号显示
    fun getFormattedMobile(): String {
        return if (mobile.length >= 11) {
            mobile
        } else {
            mobile
        }
    }
    
    // 获取用户实名状态描述
    fun getIdentityStatusDescription(): String {
        // Codes 0 to 3 follow the status field comment; any other value gets the unknown label
        // instead of failing.
        return when (status) {
            0 -> "未实名"
            1 -> "已实名"
            2 -> "实名中"
            3 -> "实名失败"
            else -> "实名状态未知"
        }
    }
    
    // 获取实名状态颜色
    fun getIdentityStatusColor(): Color {
        // Uses the same codes as the description, and unknown codes share gray with code 0.
        return when (status) {
            0 -> Color.Gray
            1 -> Color.Green
            2 -> Color.Yellow
            3 -> Color.Red
            else -> Color.Gray
        }
    }
    
    // 判断是否是VIP用户（基于有效期判断，所有VIP等级都视为VIP）
    fun isValidVip(): Boolean {
        // Unlike the isVip property, a positive level is not enough: an expiry that is past or
        // cannot be parsed also gives false.
        if (vipLevel <= 0) return false
        
        return try {
            // Expects seconds precision plus an offset such as +08:00 or Z; an empty string throws
            // and is caught below.
            val expireDate = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", java.util.Locale.getDefault())
                .parse(vipExpiredAt)
            // after() is strict, so an expiry equal to now already counts as expired.
            expireDate?.after(java.util.Date()) ?: false
        } catch (e: Exception) {
            false
        }
    }
    
    // 获取VIP等级描述
    fun getVipLevelDescription(): String {
        // The label follows isValidVip, so it tracks the expiry date and not vipLevel alone.
        return if (isValidVip()) "VIP会员" else "普通用户"
    }
    
    // 格式化注册时间
    fun getFormattedRegisterTime(): String {
        // An empty value, a parse error and a null result all produce the same unknown-time text.
        return try {
            if (createdAt.isNotEmpty()) {
                // 解析RFC3339时间格式
                val inputFormat = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", java.util.Locale.getDefault())
                val outputFormat = java.text.SimpleDateFormat("yyyy年M月d日", java.util.Locale.CHINESE)
                
                val date = inputFormat.parse(createdAt)
                if (date != null) {
                    // Time and offset are dropped, and the day is rendered in the device's default
                    // time zone, so it can differ from the server's calendar day.
                    outputFormat.format(date)
                } else {
                    "未知时间"
                }
            } else {
                "未知时间"
            }
        } catch (e: Exception) {
            "未知时间"
        }
    }
}
