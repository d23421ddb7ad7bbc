/*
 * Models a registration outcome as success with an id, failure with a message, or an in-progress
 * loading state.
 */
package com.cyridor.android.data.model

/**
 * 代理商注册结果
 */
sealed class ProxyRegistrationResult {
    data class Success(val registrationId: String) : ProxyRegistrationResult()
    data class Error(val message: String) : ProxyRegistrationResult()
    object Loading : ProxyRegistrationResult()
}
