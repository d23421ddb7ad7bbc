/*
 * Exposes browse-history UI state and the list or card layout choice as StateFlows for a profile
 * screen. On construction, two coroutines start independently in viewModelScope, one running
 * BrowseHistoryLoadBlock and one BrowseHistoryLayoutBlock, each given this view model, with no
 * fixed order between them. The nested Factory supplies the repository the constructor needs.
 */
package com.cyridor.android.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import c5.ChannelHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import n4.BrowseHistoryRepository
import w4.CardStyle
import y4.BrowseHistoryLoadBlock
import y4.BrowseHistoryLayoutBlock
import y4.BrowseUiState

/**
 * 浏览记录 ViewModel
 */
class BrowseHistoryViewModel(
        private val browseHistoryRepository: BrowseHistoryRepository
) : ViewModel() {
    private val historyHolder = ChannelHolder()
    private val _uiState = MutableStateFlow(BrowseUiState(false, false, emptyList(), emptyList(), 0, false, 0, null))
    val uiState: StateFlow<BrowseUiState> = _uiState.asStateFlow()

    private val _layoutMode = MutableStateFlow(CardStyle.LIST)
    val layoutMode: StateFlow<CardStyle> = _layoutMode.asStateFlow()

    init {
        viewModelScope.launch { BrowseHistoryLoadBlock(this@BrowseHistoryViewModel).invoke() }
        viewModelScope.launch { BrowseHistoryLayoutBlock(this@BrowseHistoryViewModel).invoke() }
    }

    /**
     * ViewModel Factory
     */
    class Factory(private val browseHistoryRepository: BrowseHistoryRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts BrowseHistoryViewModel or any supertype such as ViewModel itself; any other
            // class ends in IllegalArgumentException.
            if (modelClass.isAssignableFrom(BrowseHistoryViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return BrowseHistoryViewModel(browseHistoryRepository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
