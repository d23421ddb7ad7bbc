/*
 * Region-list API response; a missing data or message field decodes to its default.
 */
package com.cyridor.android.data.model

import kotlinx.serialization.Serializable

/**
 * Here data defaults to null, so callers should read regions rather than data.
 */
@Serializable
data class RegionListResponse(
    val success: Boolean,
    val data: List<RegionSelectorItem>? = null,
    val message: String = "",
) {
    /** data 缺失时返回空列表 */
    val regions: List<RegionSelectorItem> get() = data ?: emptyList()
}
