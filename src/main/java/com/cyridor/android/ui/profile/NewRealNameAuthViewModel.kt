/*
 * Holds the state of a real-name verification screen as StateFlows: the form, error, message,
 * region lists, verification data, rejection reasons and a combined region selection state. Only
 * setStep, clearRegionState and selectDistrict change the region selection, and each replaces the
 * state with a new value. The two bank card checks are suspend functions that collect a repository
 * flow to its end and turn any exception into null.
 */
package com.cyridor.android.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyridor.android.data.model.AllVerificationData
import com.cyridor.android.data.model.BankCardDuplicateCheckData
import com.cyridor.android.data.model.BankCardValidationData
import com.cyridor.android.data.model.RegionSelectionState
import com.cyridor.android.data.model.RegionSelectorItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.launch
import repository.RegionRepository
import repository.VerificationRepository
import state.RealNameForm

class NewRealNameAuthViewModel(
    private val verificationRepository: VerificationRepository,
    private val regionRepository: RegionRepository
) : ViewModel() {
    
    // 表单数据
    private val _form = MutableStateFlow(RealNameForm())
    val form: StateFlow<RealNameForm> = _form.asStateFlow()
    
    // 错误信息
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    
    // 地区数据
    private val _regions = MutableStateFlow<List<RegionSelectorItem>>(emptyList())
    val regions: StateFlow<List<RegionSelectorItem>> = _regions.asStateFlow()
    
    private val _cities = MutableStateFlow<List<RegionSelectorItem>>(emptyList())
    val cities: StateFlow<List<RegionSelectorItem>> = _cities.asStateFlow()
    
    private val _verificationData = MutableStateFlow<AllVerificationData?>(null)
    val verificationData: StateFlow<AllVerificationData?> = _verificationData.asStateFlow()

    private val _districts = MutableStateFlow<List<RegionSelectorItem>>(emptyList())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    private val _rejectionReasons = MutableStateFlow<List<String>>(emptyList())
    val rejectionReasons: StateFlow<List<String>> = _rejectionReasons.asStateFlow()

    
    // 统一地区选择状态
    private val _regionState = MutableStateFlow(RegionSelectionState())
    val regionState: StateFlow<RegionSelectionState> = _regionState.asStateFlow()

    /**
     * block runs in a new coroutine in viewModelScope, so verify returns before block finishes;
     * any Exception thrown by block is caught and not reported to the caller.
     */
    fun verify(block: () -> Unit) { 
        viewModelScope.launch { 
            try { 
                block() 
            } catch (_: Exception) { 
            } 
        } 
    }

    // Going back to a level clears everything selected below it
    fun setStep(next: Int) {
        // Step 1 resets the province and everything below it, while step 2 keeps the province and
        // clears the city and district; any other value, such as 0 or 3, leaves the state
        // unchanged.
        when (next) {
            1 -> {
                _regionState.value = _regionState.value.copy(
                    cities = emptyList(),
                    districts = emptyList(),
                    selectedProvince = null,
                    selectedCity = null,
                    selectedDistrict = null
                )
            }
            2 -> {
                _regionState.value = _regionState.value.copy(
                    districts = emptyList(),
                    selectedCity = null,
                    selectedDistrict = null
                )
            }
        }
    }

    fun clearRegionState() {
        _regionState.value = RegionSelectionState()
    }

    fun selectDistrict(district: RegionSelectorItem) {
        // Only the district changes; the province, city and lists already in the state stay as
        // they are.
        _regionState.value = _regionState.value.copy(selectedDistrict = district)
    }

     private fun collectRejectionReasons(data: AllVerificationData) {
         // Reasons are gathered in a fixed order: basic profile, each bank card, each address,
         // then identity status, each with its Chinese label prefix. Null or blank reasons are
         // skipped, and the result replaces the previous list.
         val reasons = mutableListOf<String>()
         data.basicProfile?.rejection_reason?.takeIf { it.isNotBlank() }?.let { reasons.add("基础信息：${it}") }
         data.safeBankCards.forEach { card ->
             card.rejection_reason?.takeIf { it.isNotBlank() }?.let { reasons.add("银行卡：${it}") }
         }
         data.addresses.forEach { addr ->
             addr.rejection_reason?.takeIf { it.isNotBlank() }?.let { reasons.add("地址：${it}") }
         }
         data.identityStatus?.rejection_reason?.takeIf { it.isNotBlank() }?.let { reasons.add("身份证认证：${it}") }
         _rejectionReasons.value = reasons
     }

    // 检查银行卡号是否重复
    suspend fun checkBankCardDuplicate(cardNumber: String): BankCardDuplicateCheckData? {
        return try {
            // lastOrNull waits for the flow to complete and keeps its final value, or null if it
            // emitted nothing, so a null result can mean either no data or a caught exception.
            val result = verificationRepository.checkBankCardDuplicate(cardNumber).lastOrNull()
            result
        } catch (e: Exception) {
            null
        }
    }

    // 校验银行卡合法性
    suspend fun validateBankCard(cardNumber: String): BankCardValidationData? {
        return try {
            // Same pattern as the duplicate check: the last emitted value, or null when the flow
            // is empty or throws.
            val result = verificationRepository.validateBankCard(cardNumber).lastOrNull()
            result
        } catch (e: Exception) {
            null
        }
    }


}
