/*
 * Keeps a most-recent-first list of saved logins, with at most one entry per mobile and at most
 * MAX_HISTORY_COUNT entries. addOrUpdate maintains both limits, and updateCurrentUser rewrites the
 * current-user flag across the list.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * 登录历史记录列表
 */
@Serializable
data class LoginHistoryList(
    val histories: MutableList<LoginHistoryItem> = mutableListOf()
) {
    companion object {
        /** 最大历史记录数量 */
        const val MAX_HISTORY_COUNT = 10
    }
    
    /**
     * 添加或更新历史记录
     */
    fun addOrUpdate(item: LoginHistoryItem) {
        // 移除已存在的相同手机号记录
        histories.removeAll { it.mobile == item.mobile }
        // 添加到列表开头
        histories.add(0, item)
        // 限制最大数量
        if (histories.size > MAX_HISTORY_COUNT) {
            // Drops the last, oldest entry; one add to a full list of 10 leaves 10.
            histories.removeAt(histories.size - 1)
        }
    }
    
    /**
     * 根据手机号获取历史记录
     */
    fun getByMobile(mobile: String): LoginHistoryItem? {
        return histories.find { it.mobile == mobile }
    }
    
    /**
     * 获取当前登录用户（如果有）
     */
    fun getCurrentUser(): LoginHistoryItem? {
        return histories.find { it.isCurrentUser }
    }
    
    /**
     * 移除历史记录
     */
    fun remove(mobile: String) {
        histories.removeAll { it.mobile == mobile }
    }
    
    /**
     * 更新当前用户标记
     */
    fun updateCurrentUser(mobile: String) {
        // Replaces every item with a copy whose flag is true only for a matching mobile, so an
        // unknown mobile clears the flag everywhere.
        histories.forEachIndexed { index, item ->
            histories[index] = item.copy(isCurrentUser = item.mobile == mobile)
        }
    }
}
