package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 网页版个人信息数据
 */
@Serializable
data class WebUserInfo(
    /** 用户名 */
    val username: String = "",
    /** 头像 URL */
    val avatarUrl: String = "",
    /** 等级 */
    val level: String = "",
    /** 注册日期 */
    val registerDate: String = "",
    /** 登录次数 */
    val loginCount: Int = 0,
    /** 金钱数 */
    val money: Int = 0,
    /** 积分数 */
    val points: Int = 0,
    /** 魅力值 */
    val charm: Int = 0,
    /** 主题帖数 */
    val topics: Int = 0,
    /** 跟帖数 */
    val posts: Int = 0,
    /** 收件箱数量 */
    val inboxCount: Int = 0
)
