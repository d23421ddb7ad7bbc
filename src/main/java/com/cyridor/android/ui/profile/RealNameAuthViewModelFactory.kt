package com.cyridor.android.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RealNameAuthViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches RealNameAuthViewModel or a supertype of it. Every other class gets
        // IllegalArgumentException before the constructor line is reached.
        if (modelClass.isAssignableFrom(RealNameAuthViewModel::class.java)) {
            // No user repository is available here, so creating the view model fails with a null pointer
            return RealNameAuthViewModel(userRepository = null!!) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
