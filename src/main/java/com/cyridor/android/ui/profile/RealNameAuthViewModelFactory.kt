package com.cyridor.android.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import repository.UserRepository

class RealNameAuthViewModelFactory(
    private val userRepository: UserRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches RealNameAuthViewModel or a supertype of it. Every other class gets
        // IllegalArgumentException before the constructor line is reached.
        if (modelClass.isAssignableFrom(RealNameAuthViewModel::class.java)) {
            // Each call builds a new instance from the user repository that the factory was given
            return RealNameAuthViewModel(userRepository = userRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
