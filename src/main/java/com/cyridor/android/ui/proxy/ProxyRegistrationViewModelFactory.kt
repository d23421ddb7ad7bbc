/*
 * Creates ProxyRegistrationViewModel instances that get the factory's context directly; a
 * requested class that is neither ProxyRegistrationViewModel nor one of its supertypes throws
 * IllegalArgumentException.
 */
package com.cyridor.android.ui.proxy

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProxyRegistrationViewModelFactory(
    private val context: Context
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ProxyRegistrationViewModel::class.java)) {
            return ProxyRegistrationViewModel(context) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
