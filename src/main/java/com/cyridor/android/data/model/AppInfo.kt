/*
 * Kotlinx-serializable value of version, install and package details; install and update times
 * stay plain strings.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AppInfo(
    val version: String,
    val versionCode: Long,
    val installSource: String,
    val installTime: String,
    val updateTime: String,
    val targetSdk: Int,
    val packageName: String
)
