package com.cyridor.android.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 论坛版块数据类
@Parcelize
@Serializable
data class Category(
    val id: Int,
    val name: String,
    val description: String,
    val icon: String,
    val sort: Int,
    val property: Int,
    @SerialName("today_count") val todayCount: Int,
    @SerialName("thread_count") val threadCount: Int,
    val moderators: String,
    val ip: String,
    @SerialName("parentid") val parentId: Int,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String
) : Parcelable
