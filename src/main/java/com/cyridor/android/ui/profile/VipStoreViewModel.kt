/*
 * Holds the VIP store screen's state in one StateFlow and turns payment outcomes into messages and
 * VIP status. A caller passes the payment result map to handlePayResult, which picks a message by
 * its resultStatus and, for two of the codes, reloads the user profile in viewModelScope before
 * updateVipState recomputes isVip and the expiry text. Every state change copies the current
 * VipStoreState, so fields a method does not name keep their values.
 */
package com.cyridor.android.ui.profile

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cyridor.android.data.model.User
import f6.t1_2
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import l4.ProductRepository
import o4.ReplyRepositoryProvider
import y4.VipStoreState

class VipStoreViewModel(app: Application) : AndroidViewModel(app) {

    private val _uiState = MutableStateFlow(VipStoreState())
    val uiStateFlow: StateFlow<VipStoreState> = _uiState.asStateFlow()

    private val vipRepository: ProductRepository = ReplyRepositoryProvider.provideRepository()
    private val userRepository: ProductRepository = ReplyRepositoryProvider.userRepository.value

    private val appContext: Context by lazy { app.applicationContext }

    /**
     * Created on first use, so building the view model does not touch the preferences file.
     */
    private val _prefs: SharedPreferences by lazy {
        getApplication<Application>().getSharedPreferences("vip_prefs", Context.MODE_PRIVATE)
    }

    var payCallback: t1_2? = null

    fun clearPayResult() {
        _uiState.value = _uiState.value.copy(payResult = null)
    }

    /**
     * A null map only shows an error message; no profile reload happens.
     */
    fun handlePayResult(payResultMap: Map<String, Any?>?) {
        if (payResultMap == null) {
            showMessage("无法获取支付结果", false, true)
            return
        }

        // A missing or null status becomes an empty string, which falls to the else branch and
        // shows the failure message with an empty code.
        val resultStatus = payResultMap["resultStatus"] as String? ?: ""

        when (resultStatus) {
            "9000" -> {
                showMessage("支付成功", false)
                viewModelScope.launch {
                    val profile = userRepository.getProfile(skipCache = false).getOrNull()
                    // The second argument is true only when the profile loaded, so a failed load
                    // (getOrNull gives null) leaves isVip false and the status text empty.
                    updateVipState(profile, profile != null)
                }
            }
            "8000" -> {
                showMessage("支付处理中，请稍候...", true)
                viewModelScope.launch {
                    // Unlike the "9000" branch, this passes skipCache = true.
                    val profile = userRepository.getProfile(skipCache = true).getOrNull()
                    updateVipState(profile, profile != null)
                }
            }
            "6001" -> showMessage("支付已取消", false, true)
            "6002" -> showMessage("网络连接出错", false, true)
            else -> showMessage("支付失败：$resultStatus", false, true)
        }
    }

    fun recordPaymentTime() {
        _prefs.edit().putLong("last_pay_time", System.currentTimeMillis()).apply()
        // Stores the current time under "last_pay_time" and flags the state as waiting for the
        // user to return from payment.
        _uiState.value = _uiState.value.copy(awaitingReturnFromPayment = true)
    }

    /**
     * isCheckingPayment copies isSuccess, so only calls with isSuccess true, such as the "8000"
     * branch, mark a payment as being checked.
     */
    fun showMessage(message: String, isSuccess: Boolean, isError: Boolean = false, canRetry: Boolean = false) {
        _uiState.value = _uiState.value.copy(
            showPayResult = true,
            payResultMsg = message,
            payResultSuccess = isSuccess,
            payResultError = isError,
            canRetry = canRetry,
            isCheckingPayment = isSuccess,
        )
    }

    private fun updateVipState(profileInfo: User?, awaitingReturn: Boolean) {
        // Both conditions must hold: a loaded profile and a true isValidVip(), otherwise isVip is
        // false and the text is empty.
        val isVip = awaitingReturn && profileInfo?.isValidVip() == true

        val vipText = if (isVip && profileInfo != null) {
            val vipExpiresAt = profileInfo.vipExpiredAt
            if (vipExpiresAt.isNullOrEmpty()) {
                ""
            } else {
                try {
                    // Expects an ISO-8601 date-time with an offset; it is shown as year, month and
                    // day in the Locale.CHINA pattern, and if parsing throws, the raw string
                    // follows the prefix instead.
                    val expireDate = Date.from(OffsetDateTime.parse(vipExpiresAt).toInstant())
                    "有效期至：" + SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(expireDate)
                } catch (e: Exception) {
                    "有效期至：$vipExpiresAt"
                }
            }
        } else {
            ""
        }

        _uiState.value = _uiState.value.copy(
            isVip = isVip,
            vipStatusText = vipText,
        )
    }
}
