/*
 * Computes storage usage with calculateStorageInfo and publishes it as a StateFlow. Until the
 * first run finishes, the flow holds a placeholder of "0 MB" strings and a 0f fraction.
 * Construction starts one run, and calculateStorage can be called again to refresh.
 */
package com.cyridor.android.ui.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import c5.StorageInfo
import c5.calculateStorageInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StorageManagementViewModel(
    private val context: Context
) : ViewModel() {

    private val _storageFlow = MutableStateFlow(StorageInfo("0 MB", "0 MB", 0f, "0 MB", "0 MB", "0 MB", "0 MB", "0 MB"))
    val storageFlow: StateFlow<StorageInfo> = _storageFlow.asStateFlow()

    private val loading = MutableStateFlow(false)

    init {
        calculateStorage()
    }

    /**
     * Each call launches a separate coroutine, and calls are not merged, so when runs overlap the
     * last one to finish sets the value.
     */
    fun calculateStorage() {
        viewModelScope.launch {
            // loading is set to true before the calculation and back to false after it.
            loading.value = true
            _storageFlow.value = calculateStorageInfo(context)
            loading.value = false
        }
    }

    class Factory(private val context: Context) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds the view model with the factory's context.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return StorageManagementViewModel(context) as T
        }
    }
}
