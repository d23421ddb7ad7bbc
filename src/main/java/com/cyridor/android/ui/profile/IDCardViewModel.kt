/*
 * Tracks ID card state, the selected card tier, an error text and two user inputs as StateFlows.
 * The repository is shared process-wide through ThreadSingletonLock. On construction, loadCardInfo
 * runs ReplyPermissionCollector, whose callback fills _cardState or _error and may select the
 * active tier. The inputs have plain setters that replace the stored value.
 */
package com.cyridor.android.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import b5.ReplyPermissionCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import n4.IdCardRepository
import n4.ThreadSingletonLock
import y4.IdCardState

/**
 * 身份证卡片 ViewModel
 */
class IDCardViewModel : ViewModel() {
    // 双重检查获取单例仓库
    private val repository: IdCardRepository = ThreadSingletonLock.instance ?: synchronized(ThreadSingletonLock) {
        // Second check inside the lock: a thread that lost the race picks up the instance the
        // winner stored instead of creating another one.
        ThreadSingletonLock.instance ?: IdCardRepository().also { ThreadSingletonLock.instance = it }
    }

    // 卡片状态
    private val _cardState = MutableStateFlow(IdCardState(false, null, null))
    val cardState: StateFlow<IdCardState> = _cardState.asStateFlow()

    // 选中的卡类型，null 表示未选择
    private val _selectedCard = MutableStateFlow<String?>(null)
    val selectedCard: StateFlow<String?> = _selectedCard.asStateFlow()

    // 错误信息
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    // 号码
    private val _number = MutableStateFlow("")
    val number: StateFlow<String> = _number.asStateFlow()

    // 用户名称
    private val _name = MutableStateFlow("")
    val name: StateFlow<String> = _name.asStateFlow()

    // 操作状态
    private val _pendingAction = MutableStateFlow<String?>(null)

    init {
        loadCardInfo()
    }

    /**
     * 加载卡片信息，检查哪个卡是激活状态
     */
    fun loadCardInfo() {
        // A null card only sets _error, and _cardState keeps its previous value.
        viewModelScope.launch { ReplyPermissionCollector({ card ->
            card?.let {
                _cardState.value = it
                // 当有激活的卡且没有已选择时，自动选择激活的那个卡
                if (it.hasActiveCard() && _selectedCard.value == null) {
                    _selectedCard.value = it.getActiveCardTier()
                }
            } ?: run {
                _error.value = "获取卡信息失败"
            }
        }).invoke() }
    }

    /**
     * 设置号码
     */
    fun setNumber(number: String) {
        _number.value = number
    }

    /**
     * 设置用户名称
     */
    fun setDefaultName() {
        _name.value = "张三"
    }
}
