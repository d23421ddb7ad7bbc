/*
 * Holds one field's config together with its mutable entered value and validation state.
 */
package com.cyridor.android.data.model

/**
 * 表单字段数据类
 */
data class FormField(
    val config: RealNameAuthFieldConfig,
    var value: String = "",
    var isValid: Boolean = true,
    var errorMessage: String = ""
) {
    val fieldType: FieldType
        get() = FieldType.fromValue(config.type)
    
    /**
     * Only a required flag equal to 1 makes the field required.
     */
    val isRequired: Boolean
        get() = config.required == 1
}
