/*
 * Exposes favorite-post UI state as a StateFlow that FavoriteLoadBlock fills, with this view model
 * passed to it. Loading starts once on construction and can be repeated through loadFavorites,
 * while the Factory injects the repository.
 */
package com.cyridor.android.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import n4.FavoriteRepository
import y4.FavoriteLoadBlock
import y4.FavoriteUiState

/**
 * 收藏帖子 ViewModel
 */
class FavoriteViewModel(
        private val favoriteRepository: FavoriteRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(FavoriteUiState(false, false, emptyList(), 0, 0, false, null))
    val uiState: StateFlow<FavoriteUiState> = _uiState.asStateFlow()

    init {
        loadFavorites()
    }

    /**
     * Each call launches a new FavoriteLoadBlock without cancelling an earlier one, so quick
     * repeated calls run side by side.
     */
    fun loadFavorites() {
        viewModelScope.launch { FavoriteLoadBlock(this@FavoriteViewModel).invoke() }
    }

    /**
     * ViewModel Factory
     */
    class Factory(private val favoriteRepository: FavoriteRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts FavoriteViewModel or a supertype of it; any other class throws
            // IllegalArgumentException.
            if (modelClass.isAssignableFrom(FavoriteViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return FavoriteViewModel(favoriteRepository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
