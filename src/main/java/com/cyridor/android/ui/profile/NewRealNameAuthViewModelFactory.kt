/*
 * Builds a new NewRealNameAuthViewModel from the verification and region repositories on each
 * create call whose requested class is that view model or a supertype of it. Any other class
 * throws IllegalArgumentException.
 */
package com.cyridor.android.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import repository.RegionRepository
import repository.VerificationRepository

class NewRealNameAuthViewModelFactory(
    private val verificationRepository: VerificationRepository,
    private val regionRepository: RegionRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(NewRealNameAuthViewModel::class.java)) {
            return NewRealNameAuthViewModel(verificationRepository, regionRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
