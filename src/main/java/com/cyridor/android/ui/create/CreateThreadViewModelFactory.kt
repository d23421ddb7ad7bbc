/*
 * Builds CreateThreadViewModel for ViewModelProvider, passing the repository and context it was
 * constructed with into every instance it creates.
 */
package com.cyridor.android.ui.create

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import repository.ThreadRepository

class CreateThreadViewModelFactory(
    private val repository: ThreadRepository,
    private val context: Context
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked because T is erased at runtime; the isAssignableFrom test makes it
     * hold, and any other requested class throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(CreateThreadViewModel::class.java)) {
            CreateThreadViewModel(repository, context) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
