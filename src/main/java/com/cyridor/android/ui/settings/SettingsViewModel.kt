/*
 * Exposes the settings screen layout as a StateFlow that starts at SettingsLayout.LIST and takes
 * whatever repository.loadLayout returns, loaded once from init in viewModelScope. Factory builds
 * it with no arguments and ignores the requested class.
 */
package com.cyridor.android.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import c5.SettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import w4.SettingsLayout

class SettingsViewModel : ViewModel() {

    private val repository = SettingsRepository()

    private val _listState = MutableStateFlow(SettingsLayout.LIST)
    val listFlow: StateFlow<SettingsLayout> = _listState.asStateFlow()

    init {
        viewModelScope.launch {
            _listState.value = repository.loadLayout()
        }
    }

    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SettingsViewModel() as T
        }
    }
}
