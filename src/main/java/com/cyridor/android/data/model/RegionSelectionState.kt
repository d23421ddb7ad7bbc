/*
 * Holds an immutable snapshot of a three-level province, city and district picker: the option
 * lists, the pick at each level, and the loading and error flags. The derived checks report how
 * far picking has gone, and getFullAddress joins the picked names. resetToLevel and clear return
 * changed copies, so callers must store the returned state.
 */
package com.cyridor.android.data.model

/**
 * 地区选择状态
 */
data class RegionSelectionState(
    val provinces: List<RegionSelectorItem> = emptyList(),                     // 省份列表
    val cities: List<RegionSelectorItem> = emptyList(),                        // 城市列表
    val districts: List<RegionSelectorItem> = emptyList(),                     // 区县列表
    val selectedProvince: RegionSelectorItem? = null,                          // 选中的省份
    val selectedCity: RegionSelectorItem? = null,                              // 选中的城市
    val selectedDistrict: RegionSelectorItem? = null,                          // 选中的区县
    val isLoading: Boolean = false,                                        // 加载状态
    val error: String? = null                                              // 错误信息
) {
    /**
     * 是否已选择完整地址
     */
    val isComplete: Boolean
        get() = selectedProvince != null && selectedCity != null && selectedDistrict != null

    /**
     * 是否已选择有效地址（至少要有省份和城市）
     */
    fun hasValidSelection(): Boolean {
        // Unlike isComplete, this accepts a missing district.
        return selectedProvince != null && selectedCity != null
    }

    /**
     * 获取完整地址文本
     */
    fun getFullAddress(): String {
        // The deepest picked level decides how many names are joined. For example, province "A"
        // and city "B" with no district give "A B".
        return when {
            selectedDistrict != null -> "${selectedProvince?.name} ${selectedCity?.name} ${selectedDistrict?.name}"
            selectedCity != null -> "${selectedProvince?.name} ${selectedCity?.name}"
            else -> selectedProvince?.name ?: ""
        }.trim()
    }

    /**
     * 重置到指定级别
     */
    fun resetToLevel(level: Int): RegionSelectionState {
        // Any level other than 1, 2 or 3 returns this state unchanged.
        return when (level) {
            // Keeps only the province list.
            1 -> copy(
                cities = emptyList(),
                districts = emptyList(),
                selectedProvince = null,
                selectedCity = null,
                selectedDistrict = null
            )
            // Keeps the province pick and the city list.
            2 -> copy(
                districts = emptyList(),
                selectedCity = null,
                selectedDistrict = null
            )
            3 -> copy(
                selectedDistrict = null
            )
            else -> this
        }
    }

    /**
     * 清空所有选择
     */
    fun clear(): RegionSelectionState {
        // Clears the same fields as resetToLevel(1), keeping provinces, isLoading and error.
        return copy(
            cities = emptyList(),
            districts = emptyList(),
            selectedProvince = null,
            selectedCity = null,
            selectedDistrict = null
        )
    }
}
