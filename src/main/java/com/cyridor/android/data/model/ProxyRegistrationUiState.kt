package com.cyridor.android.data.model

/**
 * 注册流程UI状态
 */
data class ProxyRegistrationUiState(
    val currentStep: ProxyRegistrationStep = ProxyRegistrationStep.WebsiteAccountCheck,
    val mode: RegistrationMode = RegistrationMode.NEW_REGISTRATION,
    val existingRegistrationInfo: AgentRegistrationInfo? = null,
    val selectedAccountType: ProxyAccountType? = null,
    val hasWebsiteAccount: Boolean? = null,
    val existingUsername: String = "",
    val websiteAccount: WebsiteAccount = WebsiteAccount(),
    val buyerInfo: BuyerInfo = BuyerInfo(),
    val sellerInfo: SellerInfo = SellerInfo(),
    val isVip: Boolean = false,
    val serviceFee: Double = 100.0,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val validationErrors: Map<String, String> = emptyMap(),
    val isEditingExisting: Boolean = false
)
