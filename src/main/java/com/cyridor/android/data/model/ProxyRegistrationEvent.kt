/*
 * Defines the closed set of events a proxy registration screen can send: field edits for seller,
 * buyer and existing-account data, chosen images, step navigation, submission, validation, error
 * display and edit/view mode switches. Events with input are data classes carrying the new value,
 * while actions without input are singleton objects. Because the class is sealed, a `when` over it
 * can list every subtype without an else branch, so adding a subtype forces each such `when` to
 * handle it.
 */
package com.cyridor.android.data.model

import android.net.Uri

/**
 * 代理注册表单事件
 * 统一管理代理注册界面的所有UI事件
 */
sealed class ProxyRegistrationEvent {
    /**
     * Text events carry the String exactly as passed in; nothing here trims or validates it, so
     * any checks belong to whoever handles the event.
     */
    data class UpdateSellerRealName(val name: String) : ProxyRegistrationEvent()
    data class UpdateEmailOrQQ(val emailOrQQ: String) : ProxyRegistrationEvent()
    data class UpdateSellerBankAccount(val account: String) : ProxyRegistrationEvent()
    data class UpdateSellerPhone(val phone: String) : ProxyRegistrationEvent()
    data class UpdateSellerGender(val gender: Gender) : ProxyRegistrationEvent()
    data class UpdateSellerCommunicationAddress(val address: String) : ProxyRegistrationEvent()
    data class UpdateSellerPostalCode(val code: String) : ProxyRegistrationEvent()
    data class UpdateSellerIdCardNumber(val number: String) : ProxyRegistrationEvent()
    data class UpdateSellerIdCardAddress(val address: String) : ProxyRegistrationEvent()
    data class SelectBank(val bank: Bank) : ProxyRegistrationEvent()
    /**
     * Image events pass only the Uri of the chosen picture, not its contents.
     */
    data class UpdateIdCardFront(val uri: Uri) : ProxyRegistrationEvent()
    data class UpdateIdCardBack(val uri: Uri) : ProxyRegistrationEvent()
    data class UpdatePhoneBill(val uri: Uri) : ProxyRegistrationEvent()
    
    // 购买者信息
    data class UpdateBuyerRealName(val name: String) : ProxyRegistrationEvent()
    data class UpdateBuyerPhone(val phone: String) : ProxyRegistrationEvent()
    data class UpdateBuyerAddress(val address: String) : ProxyRegistrationEvent()
    data class UpdateBuyerPostalCode(val code: String) : ProxyRegistrationEvent()
    data class UpdateSecurityQuestion(val question: String) : ProxyRegistrationEvent()
    data class UpdateSecurityAnswer(val answer: String) : ProxyRegistrationEvent()
    
    // 现有账号
    data class UpdateExistingUsername(val username: String) : ProxyRegistrationEvent()
    /**
     * Actions without input are objects, so each is one shared instance and can be matched by
     * identity.
     */
    object LoadExistingInfo : ProxyRegistrationEvent()

    // 认证材料
    data class UpdateBusinessLicense(val uri: Uri?) : ProxyRegistrationEvent()
    /**
     * Unlike UpdateBusinessLicense just above, whose Uri may be null, this and the other image
     * events require a non-null Uri.
     */
    data class UpdateTransferScreenshot(val uri: Uri) : ProxyRegistrationEvent()
    
    // Payment
    object ProcessPayment : ProxyRegistrationEvent()
    
    // 账号类型与网站账号
    data class SelectAccountType(val type: ProxyAccountType) : ProxyRegistrationEvent()
    data class SetHasWebsiteAccount(val hasAccount: Boolean) : ProxyRegistrationEvent()
    data class UpdateWebsiteUsername(val username: String) : ProxyRegistrationEvent()
    data class UpdateWebsitePassword(val password: String) : ProxyRegistrationEvent()
    
    // 页面导航
    object NavigateNext : ProxyRegistrationEvent()
    object NavigateBack : ProxyRegistrationEvent()
    /**
     * Names its target step directly, whereas NavigateNext and NavigateBack carry no target at
     * all.
     */
    data class NavigateToStep(val step: ProxyRegistrationStep) : ProxyRegistrationEvent()
    
    // 注册流程
    object SubmitRegistration : ProxyRegistrationEvent()
    object CompleteVipRegistration : ProxyRegistrationEvent()
    object RestartRegistrationFlow : ProxyRegistrationEvent()
    
    // 验证
    object ValidateCurrentStep : ProxyRegistrationEvent()
    
    // UI状态
    object ClearError : ProxyRegistrationEvent()
    /**
     * Carries the message text itself, while ClearError carries nothing.
     */
    data class ShowError(val message: String) : ProxyRegistrationEvent()
    
    // 编辑模式
    object EnterEditMode : ProxyRegistrationEvent()
    object EnterViewMode : ProxyRegistrationEvent()
}
