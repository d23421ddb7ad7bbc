/*
 * Lists the stages of the registration flow as singleton objects, so each step compares by
 * identity and can be matched exhaustively in a when expression without an else branch.
 */
package com.cyridor.android.data.model

/**
 * 代理商注册流程的各个步骤
 */
sealed class ProxyRegistrationStep {
    object WebsiteAccountCheck : ProxyRegistrationStep()        // 账号检查
    object AccountTypeSelection : ProxyRegistrationStep()       // 类型选择
    object BuyerInfoFilling : ProxyRegistrationStep()          // 买家信息
    object SellerInfoFilling : ProxyRegistrationStep()         // 卖家信息
    object InfoPreviewAndSubmit : ProxyRegistrationStep()       // 预览提交
    object Payment : ProxyRegistrationStep()                   // 支付
    object Completed : ProxyRegistrationStep()                 // 完成
}
