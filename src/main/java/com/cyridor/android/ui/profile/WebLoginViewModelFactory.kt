/*
 * Builds a WebLoginViewModel backed by a DraftStore made from the factory's context, for
 * ViewModelProvider; any other requested class throws IllegalArgumentException.
 */
package com.cyridor.android.ui.profile

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import n4.DraftStore

class WebLoginViewModelFactory(
    private val context: android.content.Context
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(WebLoginViewModel::class.java)) {
            // Each create call makes a new DraftStore.
            val draftStore = DraftStore(context)
            return WebLoginViewModel(draftStore) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
