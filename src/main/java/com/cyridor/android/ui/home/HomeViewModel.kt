/*
 * Holds the home screen's category tabs and per-category paging state as StateFlows for the UI.
 * Categories come from ThreadRepository and are merged with sampleCategories. applyFilter then
 * hides some, narrows the rest to the selected ids or sorts them, and publishes
 * _filteredCategories; _selectedTab and selectTab use indices into that list. Page loads go
 * through loadPage, which resolves a category id and runs PageLoadBlock in one cancellable job.
 * Per-category PageState lives in one map that updatePageState replaces as a whole.
 */
package com.cyridor.android.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import c5.ChannelHolder
import com.cyridor.android.data.model.Category
import com.cyridor.android.data.model.CategoryFilterState
import g5.HiddenCategories
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import m4.ComparatorSource
import n4.EmojiRepository
import n4.ThreadRepository
import s4.TabSwitchBlock
import w4.CardStyle
import w4.CategoryComparatorWrapper
import w4.PageLoadBlock
import w4.PageState

/**
 * 首页ViewModel
 * 管理首页帖子列表状态，包括：
 * - 分类选项卡状态
 * - 帖子列表分页加载
 * - 筛选条件
 * - 卡片样式切换
 */
class HomeViewModel : ViewModel() {

    private val repository = ThreadRepository(3)
    private val emojiHolder = EmojiRepository()
    private val channelHolder = ChannelHolder()

    // 每个分类独立的分页状态
    private val _pageStates = MutableStateFlow<Map<Int, PageState>>(emptyMap())
    /**
     * Keyed by category id; a category with no entry is treated as a default PageState().
     */
    val pageStates: StateFlow<Map<Int, PageState>> = _pageStates.asStateFlow()

    init {
        MutableStateFlow(false)
    }

    // 卡片样式
    private val _cardStyle = MutableStateFlow(CardStyle.CARD)

    // 从设置中获取的分类列表
    private val _allCategories = MutableStateFlow<List<Category>>(emptyList())

    // 传递给 UI 的分类列表（经过筛选更新）
    private val _filteredCategories = MutableStateFlow<List<Category>>(emptyList())
    val filteredCategories: StateFlow<List<Category>> = _filteredCategories.asStateFlow()

    // 分页加载 Job，用于取消正在执行的加载
    private var filterJob: Job? = null
    // 切换Tab的 Job，用于取消正在执行的切换
    private var pageLoadJob: Job? = null

    // 防止重复切换Tab的标志
    private var isSwitchingTab = false

    // 选中的分类索引
    private val _selectedTab = MutableStateFlow(0)
    val selectedTab: StateFlow<Int> = _selectedTab.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // 筛选条件
    private val _filterState = MutableStateFlow(CategoryFilterState())
    val filterState: StateFlow<CategoryFilterState> = _filterState.asStateFlow()

    // 选中的分类ID
    private val _selectedIds = MutableStateFlow<Set<Int>>(emptySet())
    val selectedIds: StateFlow<Set<Int>> = _selectedIds.asStateFlow()

    /**
     * These launches run independently in viewModelScope, so initCategories and the refresh can
     * both write _allCategories, and the last one to finish decides the list before its own
     * applyFilter call.
     */
    init {
        // 刷新分类列表
        refreshCategories()

        // 初始化分类列表
        viewModelScope.launch { initCategories() }
        // 初始化筛选器选项
        viewModelScope.launch { initFilterHierarchy() }
        // 后台刷新分类列表
        viewModelScope.launch { refreshCategories() }
    }

    /**
     * 初始化分类列表数据
     */
    private suspend fun initCategories() {
        val topLevelCategories = repository.getTopLevelCategories()
        if (topLevelCategories.isNotEmpty()) {
            // Repository categories come first and sample entries fill in only unused ids, e.g.
            // repository ids 5 and 7 with sample ids 0 and 5 give ids 5, 7, 0.
            _allCategories.value = topLevelCategories + sampleCategories.filter { it.id !in topLevelCategories.map { cat -> cat.id } }
        } else {
            _allCategories.value = sampleCategories
        }
        applyFilter()

        // 如果第一个分类的页面状态为空，主动加载首页
        val firstCategoryId = _allCategories.value.firstOrNull()?.id
        if (firstCategoryId != null) {
            val pageState = getPageState(firstCategoryId)
            // Skipped when posts already exist or a load is running, so a refresh cannot start a
            // duplicate first-page request.
            if (pageState.posts.isEmpty() && !pageState.isLoading) {
                loadPage(1, firstCategoryId)
            }
        }
    }

    /**
     * 初始化筛选器选项数据
     */
    private suspend fun initFilterHierarchy() {
    }

    /**
     * 刷新分类列表数据
     */
    fun refreshCategories() {
        viewModelScope.launch {
            // 先检查是否有有效会话
            val hasSession = repository.hasActiveSession()
            // Without a session nothing is written, and the current category list stays as it was.
            if (hasSession) {
                // 有会话，获取设置
                repository.refreshSettingsSuspend()
                // 更新分类列表
                val topLevelCategories = repository.getTopLevelCategories()
                if (topLevelCategories.isNotEmpty()) {
                    _allCategories.value = topLevelCategories + sampleCategories.filter { it.id !in topLevelCategories.map { cat -> cat.id } }
                } else {
                    _allCategories.value = sampleCategories
                }
                applyFilter()
            }
            // 没有有效会话，不做处理
        }
    }

    /**
     * 获取指定分类的页面状态
     */
    fun getPageState(categoryId: Int): PageState {
        // The default is returned but not stored; only updatePageState puts entries into the map.
        return _pageStates.value[categoryId] ?: PageState()
    }

    /**
     * 更新指定分类的页面状态
     */
    fun updatePageState(categoryId: Int, update: (PageState) -> PageState) {
        // Copies the map and assigns a new instance, so StateFlow collectors get a new value; a
        // missing entry is updated starting from PageState().
        val newMap = _pageStates.value.toMutableMap()
        val currentState = newMap[categoryId] ?: PageState()
        val updatedState = update(currentState)
        newMap[categoryId] = updatedState
        _pageStates.value = newMap
    }

    /**
     * 页面加载方法
     * 根据页码进行初始化加载或加载更多，支持指定分类ID
     */
    fun loadPage(page: Int, categoryId: Int? = null) {
        // Target resolution order: the explicit id, then the category at the selected tab index,
        // otherwise the call does nothing.
        val targetId = categoryId ?: _filteredCategories.value.getOrNull(_selectedTab.value)?.id ?: return
        val pageState = getPageState(targetId)
        // Only later pages stop at isEnd; page 1 always reloads.
        if (page > 1 && pageState.isEnd) return

        // One job is shared by all categories, so starting any load cancels the previous one, even
        // for another category.
        filterJob?.cancel()
        filterJob = viewModelScope.launch {
            PageLoadBlock(page, targetId, this@HomeViewModel).invoke()
        }
    }

    /**
     * 应用筛选条件
     * 根据选中的分类筛选首页显示的分类列表
     */
    fun applyFilter() {
        val ids = _selectedIds.value
        // Hidden categories are removed before either branch, so they never reach the UI.
        val allCats = _allCategories.value.filter { !HiddenCategories.isHidden(it.id) }

        // 构建筛选后的分类列表：
        // 1. "全部"按钮始终显示在首位
        // 2. 如果有选中的筛选（选中的），只显示选中的，不包含未选中的
        val filteredList = when {
            // Example: selected ids {3} with visible ids 0, 3 and 4 give [0, 3]; id 0 leads only
            // while it is present and not hidden.
            ids.isNotEmpty() -> {
                // 有选中的：返回"全部" + 选中的
                val filteredChildren = allCats.filter { cat ->
                    cat.id in ids
                }
                val allButton = allCats.find { it.id == 0 }
                mutableListOf<Category>().apply {
                    allButton?.let { add(it) }
                    addAll(filteredChildren.filter { it.id != 0 })  // 排除"全部"按钮，只添加其他选中的
                }
            }
            else -> {
                // 没有选中的：返回"全部"和所有非顶级分类（排除顶级社区），并排序
                val allItems = allCats.filter { cat ->
                    cat.id == 0 || cat.parentId != 0
                }
                // Without a selection, id 0 is kept along with every category whose parentId is
                // nonzero; e.g. ids 0 (parent 0), 2 (parent 0) and 5 (parent 2) leave 0 and 5
                // before sorting.
                allItems.sortedWith(CategoryComparatorWrapper(ComparatorSource(7)))
            }
        }

        println("HomeViewModel - applyFilter: ${filteredList.size} categories for home")
        _filteredCategories.value = filteredList
    }

    /**
     * 选中指定Tab
     * 切换到新分类并初始化加载
     * 避免重复切换和重复请求
     */
    fun selectTab(id: Int) {
        // id is an index into _filteredCategories; the call is ignored if it is the current tab,
        // is past the end, or a switch is still running.
        if (id != _selectedTab.value && id < _filteredCategories.value.size && !isSwitchingTab) {
            isSwitchingTab = true
            _selectedTab.value = id
            val categoryId = _filteredCategories.value[id].id

            // 取消之前的异步加载任务
            pageLoadJob?.cancel()
            // Both jobs are cancelled, so an earlier load or switch cannot write results after the
            // new tab is set.
            filterJob?.cancel()

            val newState = getPageState(categoryId)
            if (newState.posts.isEmpty() && !newState.isLoading) {
                loadPage(1, categoryId)  // 初始化加载，直接传入新的分类ID
                // loadPage returns as soon as it has launched its job, so the flag is cleared
                // right away in this branch.
                isSwitchingTab = false
            } else {
                // 已有帖子或正在加载时直接使用现有状态
                pageLoadJob = viewModelScope.launch {
                    TabSwitchBlock(newState, categoryId).invoke()
                    // Here the flag stays set until TabSwitchBlock completes, so tab taps made in
                    // the meantime are ignored.
                    isSwitchingTab = false
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        filterJob?.cancel()
        pageLoadJob?.cancel()
        filterJob = null
        pageLoadJob = null
        isSwitchingTab = false
        System.gc()  // 帮助GC回收资源
    }

    /**
     * ViewModel 工厂
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a HomeViewModel whatever modelClass is requested.
            return HomeViewModel() as T
        }
    }
}
