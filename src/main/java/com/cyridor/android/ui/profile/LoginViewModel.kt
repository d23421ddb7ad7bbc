/*
 * Holds login screen state as StateFlows: the login mode, an item list, the agreement and privacy
 * links, and LoginState. Construction starts two independent coroutines, LoginCheckTask through
 * checkLoginStatus and LoginInitBlock, each given this view model. parseErrorMessage turns raw
 * server error text into a short user-facing message by stripping error codes and matching known
 * phrases.
 */
package com.cyridor.android.ui.profile

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import c5.LoginCheckTask
import com.cyridor.android.data.model.LoginState
import g5.DebugConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import o4.ReplyRepositoryProvider
import y4.LoginInitBlock
import y4.LoginMode

/**
 * 登录ViewModel
 * 管理登录状态和用户输入
 */
class LoginViewModel(context: Context) : ViewModel() {

    // 获取认证仓库实例
    private val authRepository = ReplyRepositoryProvider.getInstance(context)
    
    private val _loginState = MutableStateFlow(LoginState())
    val loginState: StateFlow<LoginState> = _loginState.asStateFlow()
    
    private val _items = MutableStateFlow<List<Any>>(emptyList())
    val items: StateFlow<List<Any>> = _items.asStateFlow()
    
    // 登录方式
    private val _loginMode = MutableStateFlow(LoginMode.PHONE_CODE)
    val loginMode: StateFlow<LoginMode> = _loginMode.asStateFlow()

    // 用户协议链接
    private val _userAgreementUrl = MutableStateFlow("https://privacy.app.example/useragreement/")
    val userAgreementUrl: StateFlow<String> = _userAgreementUrl.asStateFlow()

    // 隐私政策链接
    private val _privacyPolicyUrl = MutableStateFlow("https://privacy.app.example/privacy/")
    val privacyPolicyUrl: StateFlow<String> = _privacyPolicyUrl.asStateFlow()

    init {
        // 检查是否已经登录
        checkLoginStatus()
        // 启动初始化加载
        viewModelScope.launch { LoginInitBlock(this@LoginViewModel).invoke() }
    }

    /**
     * 检查登录状态
     */
    fun checkLoginStatus() {
        viewModelScope.launch { LoginCheckTask(this@LoginViewModel).invoke() }
    }

    /**
     * 设置登录方式
     */
    fun setLoginMode(mode: LoginMode) {
        _loginMode.value = mode
        if (DebugConfig.getInstance().isDebug) {
            mode.toString()
        }
    }

    /**
     * 解析API错误消息，优化错误提示
     */
    private fun parseErrorMessage(error: String?): String {
        // Null or empty input, and input made only of codes and separators, both end in the same
        // generic retry message.
        if (error.isNullOrEmpty()) return "操作失败，请重试"
        
        // 移除错误码
        var cleanError = error
            .replace(Regex("""code\s*[:=]\s*\d+"""), "")
            .replace(Regex("""Code\s*[:=]\s*\d+"""), "")
            .replace(Regex("""错误码\s*[:=]\s*\d+"""), "")
            .replace(Regex("""[,，;；]+\s*"""), "")
            .trim()
        
        // Example: "code: 400, 验证码已过期" loses "code: 400" and then ", ", leaving "验证码已过期", which
        // matches below. Separators are deleted rather than replaced, so "a，b" becomes "ab". Only
        // the exact prefixes code, Code and 错误码 are stripped.
        if (cleanError.isEmpty()) {
            return "操作失败，请重试"
        }
        
        // Branches are tested top to bottom by substring, and the first hit wins, so text holding
        // several known phrases gets the earlier message. Unmatched text is returned in its
        // cleaned form.
        return when {
            // 验证码相关错误
            cleanError.contains("验证错误") -> "验证码错误，请重新输入"
            cleanError.contains("验证码已过期") -> "验证码已过期，请重新获取"
            cleanError.contains("验证码已被使用") -> "验证码已被使用，请重新获取"
            cleanError.contains("验证码状态无效") -> "验证码无效，请重新获取"
            
            // 数据库/服务器错误
            cleanError.contains("数据库查询错误") || cleanError.contains("内部服务器错误") -> "服务器繁忙，请稍后重试"
            cleanError.contains("参数格式错误") -> "请求参数错误，请重试"
            
            // 参数验证错误
            cleanError.contains("手机号不能为空") -> "请输入手机号"
            cleanError.contains("请输入正确的手机号") -> "请输入正确的手机号"
            
            // 限流错误
            cleanError.contains("请求过于频繁") -> "请求过于频繁，请稍后再试"
            // Any such wait message maps to the fixed one-minute text, whatever duration the
            // server text gave.
            cleanError.contains("请稍后重试，至少等待") -> "请稍后重试，至少等待1分钟"
            
            // 发送验证码相关
            cleanError.contains("发送验证码失败") -> "发送验证码失败，请稍后重试"
            cleanError.contains("存储验证码失败") -> "验证码存储失败，请重试"
            
            // 用户相关错误
            cleanError.contains("用户查询错误") -> "用户信息查询失败，请重试"
            cleanError.contains("手机号不存在") -> "该手机号未注册，请先注册"
            cleanError.contains("用户名密码不匹配") -> "手机号或密码错误"
            cleanError.contains("更新最后登录时间失败") -> "登录成功，但更新信息失败"
            
            // Token相关
            cleanError.contains("保存token失败") -> "登录失败，请重试"
            cleanError.contains("用户未设置密码") -> "该账号未设置密码，请使用验证码登录"
            cleanError.contains("缺少token") || cleanError.contains("无效的token") -> "登录已过期，请重新登录"
            
            // 其他错误
            else -> cleanError
        }
    }
}
