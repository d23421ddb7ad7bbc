/*
 * Holds one serializable saved-login record and derives display values from it: a masked mobile, a
 * relative time label and a guess at token freshness. The latter two parse lastLoginTime as
 * yyyy-MM-dd HH:mm:ss and fall back to "未知" or false when parsing throws.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 登录历史记录数据类
 */
@Serializable
data class LoginHistoryItem(
    /** 手机号 */
    val mobile: String,
    /** 昵称 */
    val nickname: String,
    /** 头像URL */
    val avatar: String,
    /** 上次登录时间 */
    val lastLoginTime: String,
    /** 登录Token */
    val token: String,
    /** 用户ID */
    val userId: Int,
    /** 是否是当前登录用户 */
    val isCurrentUser: Boolean = false
) {
    /**
     * 获取格式化的手机号显示（脱敏）
     */
    fun getFormattedMobile(): String {
        // Keeps the first 3 digits and everything from index 7 on, e.g. 13812345678 becomes
        // 138****5678; shorter numbers are shown unmasked.
        return if (mobile.length >= 11) {
            "${mobile.substring(0, 3)}****${mobile.substring(7)}"
        } else {
            mobile
        }
    }
    
    /**
     * 获取相对时间显示（如：2小时前、3天前）
     */
    fun getRelativeTime(): String {
        return try {
            val formatter = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
            val date = formatter.parse(lastLoginTime)
            val now = java.util.Date()
            val diffMs = now.time - (date?.time ?: 0L)
            // Integer division truncates, so 90 minutes ago gives diffHours 1 and "1小时前"; a future
            // time gives a negative value and falls under "刚刚".
            val diffHours = diffMs / (1000 * 60 * 60)
            val diffDays = diffHours / 24
            
            when {
                diffHours < 1 -> "刚刚"
                diffHours < 24 -> "${diffHours}小时前"
                // 168 hours is 7 days; e.g. 50 hours gives diffDays 2 and "2天前".
                diffHours < 168 -> "${diffDays}天前"
                else -> {
                    val displayFormatter = java.text.SimpleDateFormat("MM-dd", java.util.Locale.getDefault())
                    displayFormatter.format(date ?: now)
                }
            }
        } catch (e: Exception) {
            "未知"
        }
    }
    
    /**
     * 检查token是否可能有效（基于最后登录时间）
     */
    fun isTokenLikelyValid(): Boolean {
        return try {
            val formatter = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
            val date = formatter.parse(lastLoginTime)
            val now = java.util.Date()
            // Counts whole elapsed days, truncated, so 6 days 23 hours still counts as valid.
            val diffDays = (now.time - (date?.time ?: 0L)) / (1000 * 60 * 60 * 24)
            // 假设token有效期为7天
            diffDays < 7
        } catch (e: Exception) {
            false
        }
    }
}
