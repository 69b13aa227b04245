/*
 * Keeps the filters, sort choice and paging of a goods list, and loads pages from GoodsRepository
 * into one StateFlow of ProductListUiState. Every update method except updateSearchText writes its
 * filter flows first and then starts a first-page reload. loadGoodsList reads all filters inside
 * its coroutine and turns each "all" choice into an empty parameter. It then replaces or appends
 * to the list, and a query counter drops answers to superseded loads. Single and batch goods
 * operations call the repository, patch the current list in place instead of reloading, and report
 * through toast and swipe-close SharedFlows.
 */
package com.soldavex.mmt.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.model.GoodsStatusType
import com.soldavex.mmt.repository.GoodsRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * loadGoodsList compares the four label constants below by string equality: a selection equal to
 * one of them is sent as an empty parameter, and any other label is sent as it is. For
 * ALL_EMPLOYEE only uid is compared; its other fields serve display only.
 */
class ProductListViewModel : ViewModel() {
    
    // 全部天数常量
    val ALL_Days = "全部天数"
    
    // 全部货架常量
    val ALL_LOCATION = "全部货架"
    
    // 全部供应商常量
    val ALL_SUPPLIER = "所有供应商"
    
    // 全部批次常量
    val ALL_BATCH = "所有批次"
    
    // 全部员工常量
    val ALL_EMPLOYEE = Employee(
        avatarUrl = "",
        inputCount = "",
        isStoreOwner = true,
        isSelf = false,
        lastLoginTime = "2025-10-21",
        msgId = "",
        nickname = "全部店员",
        statusCode = "Join",
        storeRoleCode = "",
        storeRoleId = "3",
        storeRoleName = "",
        storeName = "我的店铺",
        todayInputCount = "",
        uid = ""
    )
    
    /**
     * Obtained once per ViewModel; every network call in this class, both list loading and goods
     * operations, goes through this repository.
     */
    private val goodsRepository = GoodsRepository.getInstance()
    
    // 页面每页显示的条数
    companion object {
        // Used as the default page size and directly in loadNextPage's item-count arithmetic, so a
        // load with a different pageSize would make that arithmetic disagree with the loaded list.
        private const val PAGE_SIZE = 8
    }
    
    // 货物列表状态
    private val _uiState = MutableStateFlow(ProductListUiState())
    /**
     * The single state the screen observes. Every write replaces it with a copy, and since
     * StateFlow skips values equal to the current one, a change must produce an unequal state to
     * be seen.
     */
    val uiState: StateFlow<ProductListUiState> = _uiState.asStateFlow()
    
    // 搜索文本
    private val _searchText = MutableStateFlow("")
    /**
     * Changing this alone never reloads; the text is picked up by the next load of any kind, for
     * example search() or a filter change.
     */
    val searchText: StateFlow<String> = _searchText.asStateFlow()
    
    // 选中天数 - 使用全局常量
    private val _selectedDays = MutableStateFlow(ALL_Days)
    /**
     * Holds either ALL_Days or a label such as "已过期" (set by the expired-filter methods); that
     * label string itself is sent as the day parameter.
     */
    val selectedDays: StateFlow<String> = _selectedDays.asStateFlow()
    
    // 选中时段范围 - 开始和结束时间
    private val _selectedPeriodBegin = MutableStateFlow("")
    /**
     * The period bounds have no "all" value: both are sent as they are, empty by default.
     */
    val selectedPeriodBegin: StateFlow<String> = _selectedPeriodBegin.asStateFlow()
    
    private val _selectedPeriodEnd = MutableStateFlow("")
    val selectedPeriodEnd: StateFlow<String> = _selectedPeriodEnd.asStateFlow()
    
    // 选中货架 - 使用全局常量
    private val _selectedShelf = MutableStateFlow(ALL_LOCATION)
    /**
     * Shelf, supplier and batch follow the same rule: the stored label is sent unless it equals
     * its "all" constant.
     */
    val selectedShelf: StateFlow<String> = _selectedShelf.asStateFlow()
    
    // 选中供应商 - 使用全局常量
    private val _selectedSupplier = MutableStateFlow(ALL_SUPPLIER)
    val selectedSupplier: StateFlow<String> = _selectedSupplier.asStateFlow()
    
    // 选中批次 - 使用全局常量
    private val _selectedBatch = MutableStateFlow(ALL_BATCH)
    val selectedBatch: StateFlow<String> = _selectedBatch.asStateFlow()
    
    // 选中员工 - 使用全局常量
    private val _selectedEmployee = MutableStateFlow(ALL_EMPLOYEE)
    /**
     * Holds a whole Employee, but only its uid reaches the request.
     */
    val selectedEmployee: StateFlow<Employee> = _selectedEmployee.asStateFlow()
    
    // 选中排序规则 - 默认为4
    // 接口传参: sort_key = 4 - selectedSortKey
    private val _selectedSortKey = MutableStateFlow(4)
    /**
     * The request gets 4 minus this value: the default 4 sends 0 and a choice of 1 sends 3. No
     * range is checked here.
     */
    val selectedSortKey: StateFlow<Int> = _selectedSortKey.asStateFlow()
    
    // 选中排序顺序 - 默认为true
    private val _selectedSortWay = MutableStateFlow(true)
    /**
     * Sent as 0 when true and 1 when false.
     */
    val selectedSortWay: StateFlow<Boolean> = _selectedSortWay.asStateFlow()
    
    // Toast 事件流 - 用于显示操作结果提示
    private val _toastEvent = MutableSharedFlow<String>()
    /**
     * A SharedFlow built with no replay and no buffer: a message emitted while nothing collects is
     * lost, and emit suspends until the active collectors have taken it.
     */
    val toastEvent: SharedFlow<String> = _toastEvent
    
    // 滑动关闭事件流 - 用于通知关闭滑动状态
    private val _closeSwipeEvent = MutableSharedFlow<String>()
    /**
     * Carries the goodsId of the row whose swipe should close; only the single-item operations
     * emit it, the batch ones do not.
     */
    val closeSwipeEvent: SharedFlow<String> = _closeSwipeEvent
    
    // Counts the first-page loads, so that an answer to an earlier query is known.
    private var query = 0

    /**
     * Runs at construction, so the first load uses all default filters and the query counter
     * becomes 1.
     */
    init {
        // 初始加载货物列表
        loadGoodsList()
    }
    
    /**
     * 加载货物列表
     * @param page 页码，从1开始
     * @param pageSize 每页大小，默认使用PAGE_SIZE常量
     * @param refresh 是否是刷新操作（true时显示加载状态）
     */
    fun loadGoodsList(page: Int = 1, pageSize: Int = PAGE_SIZE, refresh: Boolean = false) {
        // A first-page load supersedes the loads still in flight: their answers are dropped.
        if (refresh || page == 1) query++
        val ownQuery = query
        // The filter values are read when this coroutine starts rather than when loadGoodsList is
        // called, which is why every update method writes its flows before calling here.
        viewModelScope.launch {
            // Only first-page loads set isLoading. A later-page load leaves it false, so
            // loadNextPage's isLoading check holds back only while a first-page load runs; the
            // distinctBy on append absorbs a page that arrives twice.
            if (refresh || page == 1) {
                _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            }
            
            val searchKey = _searchText.value
            // Example: "全部天数" becomes "" and "已过期" is sent unchanged.
            val days = if (_selectedDays.value != ALL_Days) _selectedDays.value else ""
            val periodBegin = _selectedPeriodBegin.value
            val periodEnd = _selectedPeriodEnd.value
            val shelf = if (_selectedShelf.value != ALL_LOCATION) _selectedShelf.value else ""
            val supplier = if (_selectedSupplier.value != ALL_SUPPLIER) _selectedSupplier.value else ""
            val batch = if (_selectedBatch.value != ALL_BATCH) _selectedBatch.value else ""
            // A uid equal to ALL_EMPLOYEE's is sent as an empty uid, and any other uid is sent
            // unchanged.
            val employeeUid = if (_selectedEmployee.value.uid != ALL_EMPLOYEE.uid) _selectedEmployee.value.uid else ""
            
            // sort_key 传参：传参 = 4 - 页面选中值
            val sortKey = 4 - selectedSortKey.value  // 传参值
            // sort_way 传参：true → 0，false → 1
            val sortWay = if (selectedSortWay.value) 0 else 1
            
            // Suspends for the network call; page and pageSize pass through untouched, and the
            // result is a Result that is folded below.
            val result = goodsRepository.getGoodsList(
                pageindex = page,
                pagesize = pageSize,
                goodsname = searchKey,
                day = days,
                batchNo = batch,
                location = shelf,
                uid = employeeUid,
                supplier = supplier,
                queryPeriodBegin = periodBegin,
                queryPeriodEnd = periodEnd,
                sortkey = sortKey,
                sortway = sortWay
            )
            
            // Example: the init load takes query 1, then a shelf change takes query 2 before the
            // first answer arrives; when answer 1 comes back, 1 != 2 and it is dropped. Later-page
            // loads do not bump the counter but keep its number, so their answers are dropped too
            // once a reload has started.
            if (ownQuery != query) return@launch
            // Success is decided by errorCode being the string "200"; any other code keeps the
            // current list and paging and only sets error.
            result.fold(
                onSuccess = { response ->
                    if (response.errorCode == "200") {
                        val data = response.data
                        // A null data or an empty list on the first page clears the list and sets
                        // currentPage and totalPages to 0. On a later page it keeps the loaded
                        // items and ends paging. Both stop loadNextPage until the next reload.
                        if (data != null && data.list.isNotEmpty()) {
                            // Page 1 replaces the list. curpage and total arrive as strings: an
                            // unparseable curpage falls back to 1, and an unparseable total falls
                            // back to 0, which calculateTotalPages turns into 1 page.
                            if (page == 1) {
                                // 第一页：替换现有数据
                                val newList = data.list
                                
                                // Example: total "17" with pageSize 8 gives totalPages 3 and
                                // totalCount 17; currentPage comes from the answer, not from the
                                // page requested.
                                _uiState.value = _uiState.value.copy(
                                    isLoading = false,
                                    goodsList = newList,
                                    currentPage = data.curpage?.toIntOrNull() ?: 1,
                                    totalPages = calculateTotalPages(data.total?.toIntOrNull() ?: 0, pageSize),
                                    totalCount = data.total?.toIntOrNull() ?: 0,
                                    error = null
                                )
                            } else {
                                // 后续页：追加到现有数据（去重，避免重复加载）
                                val existingList = _uiState.value.goodsList
                                // Append order keeps the items already loaded first, followed by
                                // the new page.
                                val combinedList = existingList + data.list
                                // distinctBy keeps the first occurrence, so an item already in the
                                // list keeps its copy and local changes (selection, patched
                                // fields), and the refetched duplicate is discarded. This is what
                                // makes loadNextPage's re-request of an earlier page harmless.
                                val uniqueList = combinedList.distinctBy { it.itemid }  // 根据 itemid 去重
                                
                                // currentPage again follows the answer's curpage, so after
                                // loadNextPage re-requests an earlier page the next call
                                // recomputes from that page.
                                _uiState.value = _uiState.value.copy(
                                    isLoading = false,
                                    goodsList = uniqueList,
                                    currentPage = data.curpage?.toIntOrNull() ?: 1,
                                    totalPages = calculateTotalPages(data.total?.toIntOrNull() ?: 0, pageSize),
                                    totalCount = data.total?.toIntOrNull() ?: 0,
                                    error = null
                                )
                            }
                        } else if (page != 1) {
                            // 后续页为空：保留已加载数据，停止继续翻页
                            _uiState.value = _uiState.value.copy(
                                isLoading = false,
                                totalPages = _uiState.value.currentPage,
                                error = null
                            )
                        } else {
                            // 如果 data 为 null 或者 list 为空，清空列表并显示空状态
                            _uiState.value = _uiState.value.copy(
                                isLoading = false,
                                goodsList = emptyList(),
                                currentPage = 0,
                                totalPages = 0,
                                totalCount = 0,
                                error = null
                            )
                        }
                    } else {
                        // Error here leaves goodsList, currentPage and totalPages as they were.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = response.msg
                        )
                    }
                },
                onFailure = { exception ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = exception.message ?: "网络请求失败"
                    )
                }
            )
        }
    }
    
    /**
     * 计算总页数
     */
    private fun calculateTotalPages(totalCount: Int, pageSize: Int): Int {
        // Ceiling division: 17 items with size 8 gives (17+7)/8 = 3, and 16 gives 23/8 = 2. A
        // total of 0 yields 1, not 0; the empty first-page branch sets 0 pages itself and does not
        // go through here.
        return if (totalCount == 0) 1 else (totalCount + pageSize - 1) / pageSize
    }
    
    /**
     * 更新搜索文本（不触发加载，只更新本地状态）
     */
    fun updateSearchText(text: String) {
        // Only stores the text; no request is started.
        _searchText.value = text
    }
    
    /**
     * 更新选中天数
     */
    fun updateSelectedDays(days: String) {
        // Writes first, then reloads, so the coroutine started by loadGoodsList reads the new
        // value.
        _selectedDays.value = days
        // 重新加载列表（从第一页开始）
        loadGoodsList(refresh = true)
    }
    
    /**
     * 更新选中时段范围
     */
    fun updatePeriodRange(begin: String, end: String) {
        // Both bounds are written before a single reload, so one request carries the new range.
        _selectedPeriodBegin.value = begin
        _selectedPeriodEnd.value = end
        // 重新加载列表（从第一页开始）
        loadGoodsList(refresh = true)
    }
    
    /**
     * 更新选中货架
     */
    fun updateSelectedShelf(shelf: String) {
        // A page-1 reload via refresh also bumps the query counter, superseding any load still in
        // flight.
        _selectedShelf.value = shelf
        // 重新加载列表（从第一页开始）
        loadGoodsList(refresh = true)
    }
    
    /**
     * 更新选中供应商
     */
    fun updateSelectedSupplier(supplier: String) {
        // Same write-then-reload order as the other filter setters.
        _selectedSupplier.value = supplier
        // 重新加载列表（从第一页开始）
        loadGoodsList(refresh = true)
    }
    
    /**
     * 更新选中批次
     */
    fun updateSelectedBatch(batch: String) {
        // Same write-then-reload order; the batch is sent unless it equals ALL_BATCH.
        _selectedBatch.value = batch
        // 重新加载列表（从第一页开始）
        loadGoodsList(refresh = true)
    }
    
    /**
     * 更新选中员工
     */
    fun updateSelectedEmployee(employee: Employee) {
        // The whole Employee is stored for display; only its uid reaches the request.
        _selectedEmployee.value = employee
        // 重新加载列表（从第一页开始）
        loadGoodsList(refresh = true)
    }
    
    /**
     * 应用过期货架的筛选条件（我的货架）
     * 设置天数为"已过期"，员工为指定的 Employee
     * @param employee 要设置的员工
     */
    fun applyExpiredMineFilters(employee: Employee) {
        // 设置天数为"已过期"
        _selectedDays.value = "已过期"
        
        // 设置员工为指定的员工
        _selectedEmployee.value = employee
        
        // 重新加载列表（从第一页开始）
        loadGoodsList(refresh = true)
    }
    
    /**
     * 应用过期货架的筛选条件（全部货架）
     * 设置天数为"已过期"，员工为全部
     */
    fun applyExpiredAllFilters() {
        // 设置天数为"已过期"
        _selectedDays.value = "已过期"
        
        // 设置员工为全部
        _selectedEmployee.value = ALL_EMPLOYEE
        
        // 重新加载列表（从第一页开始）
        loadGoodsList(refresh = true)
    }
    
    /**
     * 更新选中的排序规则和顺序
     */
    fun updateSelectedSort(sortKey: Int, sortWay: Boolean) {
        // Key and order are both written before the one reload.
        _selectedSortKey.value = sortKey
        _selectedSortWay.value = sortWay
        // 重新加载列表（从第一页开始）
        loadGoodsList(refresh = true)
    }
    
    /**
     * 更新最近批次的商品
     * 设置批次、排序规则和排序顺序
     * @param batch 批次编号
     * @param sortKey 排序规则
     * @param sortWay 排序顺序
     */
    fun updateLastBatch(
        batch: String,
        sortKey: Int,
        sortWay: Boolean
    ) {
        // 设置批次
        _selectedBatch.value = batch
        
        // 设置排序规则和排序顺序
        _selectedSortKey.value = sortKey
        // Batch, key and order are set together and then reloaded once; the other filters keep
        // their current values.
        _selectedSortWay.value = sortWay
        
        // 重新加载列表（从第一页开始）
        loadGoodsList(refresh = true)
    }
    
    /**
     * 触发搜索
     */
    fun search() {
        // Uses whatever updateSearchText last stored, together with all current filters.
        loadGoodsList(refresh = true)
    }
    
    /**
     * 加载下一页
     */
    fun loadNextPage() {
        // Reads one snapshot, so the guard and the arithmetic below use consistent values.
        val currentState = _uiState.value
        // Stops once currentPage reaches totalPages, which includes the 0/0 state after an empty
        // first page and the state set after an empty later page.
        if (currentState.currentPage < currentState.totalPages && !currentState.isLoading) {
            // 计算当前已加载的数据页数
            val loadedItems = _uiState.value.goodsList.size
            // Expected count assumes every loaded page was full. Removals shrink the list without
            // changing currentPage, which is what the comparison below detects.
            val expectedItems = currentState.currentPage * PAGE_SIZE
            
            // 如果当前已加载的数据小于预期数据，说明当前页不完整，需要重新加载当前页
            // 否则加载下一页
            if (loadedItems == expectedItems) {
                // 数据完整，加载下一页
                loadGoodsList(page = currentState.currentPage + 1, pageSize = PAGE_SIZE)
            } else {
                // 数据不完整，重新加载当前页（先向前翻）
                val pagesBack = (expectedItems - loadedItems) / PAGE_SIZE
                // Example: currentPage 2 with 13 items instead of 16 gives pagesBack 3/8 = 0, so
                // page 2 is requested again. With 7 items, 9/8 = 1, so page 1 is requested; a
                // page-1 load takes the replace branch and bumps the query counter, so the whole
                // list is rebuilt from page 1.
                loadGoodsList(page = currentState.currentPage - pagesBack, pageSize = PAGE_SIZE)
            }
        }
    }
    
    /**
     * 刷新列表
     */
    fun refresh() {
        // Same call as search(): a first-page reload with isLoading shown.
        loadGoodsList(refresh = true)
    }
    
    /**
     * 转临 - 调用操作货物状态API并更新isdealtonear为1
     */
    fun toNear(goodsId: String) {
        // No reload follows: on success only the matching row is patched, then the toast and the
        // swipe-close event are emitted in that order.
        viewModelScope.launch {
            // 调用 API 操作货物状态
            val result = goodsRepository.operateGoods(
                goodsid = goodsId,
                type = GoodsStatusType.NEAR
            )
            
            result.fold(
                onSuccess = { response ->
                    when (response.errorCode) {
                        "200" -> {
                            // 找到对应的货物项并更新isdealtonear为1（新的列表，该行随之重绘）
                            _uiState.value = _uiState.value.copy(goodsList = _uiState.value.goodsList.map {
                                // copy builds a new item and map builds a new list, so the state
                                // differs and the row redraws; totalCount is unchanged because the
                                // item stays in the list.
                                if (it.itemid == goodsId) it.copy(isdealtonear = 1) else it
                            })
                            
                            // 显示 Toast 提示
                            _toastEvent.emit("已转临")
                            // Emitted after the toast; both emits suspend until their collectors
                            // take the value.
                            _closeSwipeEvent.emit(goodsId)
                        }
                        else -> {
                            // Failure codes only show a message; the list and the swipe state are
                            // left as they are.
                            _toastEvent.emit(response.msg ?: "操作失败")
                        }
                    }
                },
                onFailure = { exception ->
                    _toastEvent.emit("操作失败: ${exception.message}")
                }
            )
        }
    }
    
    /**
     * 下架 - 调用操作货物状态API
     */
    fun offShelf(goodsId: String) {
        // On success the row is removed locally and totalCount drops by one, while currentPage and
        // totalPages stay as they were; loadNextPage's count check compensates for this.
        viewModelScope.launch {
            // 调用 API 操作货物状态
            val result = goodsRepository.operateGoods(
                goodsid = goodsId,
                type = GoodsStatusType.DISCARD
            )
            
            result.fold(
                onSuccess = { response ->
                    when (response.errorCode) {
                        "200" -> {
                            // 从当前列表中移除对应的货物项（局部刷新）
                            removeItemFromList(goodsId)
                            // 显示 Toast 提示
                            _toastEvent.emit("已下架")
                            // Same toast then swipe-close order as toNear.
                            _closeSwipeEvent.emit(goodsId)
                        }
                        else -> {
                            // A null msg falls back to the generic failure text.
                            _toastEvent.emit(response.msg ?: "操作失败")
                        }
                    }
                },
                onFailure = { exception ->
                    _toastEvent.emit("操作失败: ${exception.message}")
                }
            )
        }
    }
    
    /**
     * 售完 - 调用操作货物状态API
     */
    fun sellOut(goodsId: String) {
        // Same flow as offShelf, with the USEOUT type.
        viewModelScope.launch {
            // 调用 API 操作货物状态
            val result = goodsRepository.operateGoods(
                goodsid = goodsId,
                type = GoodsStatusType.USEOUT
            )
            
            result.fold(
                onSuccess = { response ->
                    when (response.errorCode) {
                        "200" -> {
                            // 从当前列表中移除对应的货物项（局部刷新）
                            removeItemFromList(goodsId)
                            // 显示 Toast 提示
                            _toastEvent.emit("已售完")
                            // Closes the swipe for this id after the row is already gone from the
                            // list.
                            _closeSwipeEvent.emit(goodsId)
                        }
                        else -> {
                            // The list is left unchanged on a failure code.
                            _toastEvent.emit(response.msg ?: "操作失败")
                        }
                    }
                },
                onFailure = { exception ->
                    _toastEvent.emit("操作失败: ${exception.message}")
                }
            )
        }
    }
    
    /**
     * 删除 - 调用操作货物状态API
     */
    fun delete(goodsId: String) {
        // Same flow as offShelf, with the DELETE type.
        viewModelScope.launch {
            // 调用 API 操作货物状态
            val result = goodsRepository.operateGoods(
                goodsid = goodsId,
                type = GoodsStatusType.DELETE
            )
            
            result.fold(
                onSuccess = { response ->
                    when (response.errorCode) {
                        "200" -> {
                            // 从当前列表中移除对应的货物项（局部刷新）
                            removeItemFromList(goodsId)
                            // 显示 Toast 提示
                            _toastEvent.emit("已删除")
                            // Same toast then swipe-close order as the other single-item
                            // operations.
                            _closeSwipeEvent.emit(goodsId)
                        }
                        else -> {
                            // Failure codes only show a message.
                            _toastEvent.emit(response.msg ?: "操作失败")
                        }
                    }
                },
                onFailure = { exception ->
                    _toastEvent.emit("操作失败: ${exception.message}")
                }
            )
        }
    }
    
    /**
     * 批量下架
     */
    fun offShelfBatch() {
        viewModelScope.launch {
            // The selected ids are captured once, before the request. The same list is used for
            // the local removal, so items selected while the request runs are not removed. An
            // empty selection is still sent.
            val selectedItems = _uiState.value.goodsList
                .filter { it.isSelected }
                .map { it.itemid }
            
            // All selected ids go in one request, and the outcome applies to all of them together.
            val result = goodsRepository.operateGoodsBatch(
                goodsIdList = selectedItems,
                typename = GoodsStatusType.DISCARD
            )
            
            result.fold(
                onSuccess = { response ->
                    when (response.errorCode) {
                        "200" -> {
                            // 从当前列表中移除对应的货物项（批量局部刷新）
                            removeItemFromListForBatch(selectedItems)
                            // Batch operations emit no swipe-close event.
                            _toastEvent.emit("已下架")
                        }
                        else -> {
                            // On a failure code nothing is removed and the selection stays.
                            _toastEvent.emit(response.msg ?: "操作失败")
                        }
                    }
                },
                onFailure = { exception ->
                    _toastEvent.emit("操作失败: ${exception.message}")
                }
            )
        }
    }
    
    /**
     * 批量售完
     */
    fun sellOutBatch() {
        // Same snapshot-then-request flow as offShelfBatch, with USEOUT.
        viewModelScope.launch {
            val selectedItems = _uiState.value.goodsList
                .filter { it.isSelected }
                .map { it.itemid }
            
            val result = goodsRepository.operateGoodsBatch(
                goodsIdList = selectedItems,
                typename = GoodsStatusType.USEOUT
            )
            
            result.fold(
                onSuccess = { response ->
                    when (response.errorCode) {
                        "200" -> {
                            // 从当前列表中移除对应的货物项（批量局部刷新）
                            removeItemFromListForBatch(selectedItems)
                            // The list has already been pruned when this toast is emitted.
                            _toastEvent.emit("已售完")
                        }
                        else -> {
                            // A null msg falls back to the generic failure text.
                            _toastEvent.emit(response.msg ?: "操作失败")
                        }
                    }
                },
                onFailure = { exception ->
                    _toastEvent.emit("操作失败: ${exception.message}")
                }
            )
        }
    }
    
    /**
     * 批量删除
     */
    fun deleteBatch() {
        // Same snapshot-then-request flow, with DELETE.
        viewModelScope.launch {
            val selectedItems = _uiState.value.goodsList
                .filter { it.isSelected }
                .map { it.itemid }
            
            val result = goodsRepository.operateGoodsBatch(
                goodsIdList = selectedItems,
                typename = GoodsStatusType.DELETE
            )
            
            result.fold(
                onSuccess = { response ->
                    when (response.errorCode) {
                        "200" -> {
                            // 从当前列表中移除对应的货物项（批量局部刷新）
                            removeItemFromListForBatch(selectedItems)
                            // Same toast as the single delete; no swipe event.
                            _toastEvent.emit("已删除")
                        }
                        else -> {
                            // The list is left as it was on a failure code.
                            _toastEvent.emit(response.msg ?: "操作失败")
                        }
                    }
                },
                onFailure = { exception ->
                    _toastEvent.emit("操作失败: ${exception.message}")
                }
            )
        }
    }
    
    /**
     * 批量修改货位
     */
    fun updateLocationBatch(location: String) {
        // The selected ids are captured before the request and reused to patch the rows
        // afterwards.
        viewModelScope.launch {
            val selectedItems = _uiState.value.goodsList
                .filter { it.isSelected }
                .map { it.itemid }
            
            // The patched rows stay in the list even when an active shelf filter no longer matches
            // the new location, until the next reload.
            val result = goodsRepository.batchResetLocation(
                goodsIdList = selectedItems,
                location = location
            )
            
            result.fold(
                onSuccess = { response ->
                    when (response.errorCode) {
                        "200" -> {
                            // 更新当前列表中对应货物项的货位信息（批量局部刷新）
                            updateLocationFromListBatch(selectedItems, location)
                            // Rows are patched in place, so totalCount and paging are unchanged.
                            _toastEvent.emit("已修改")
                        }
                        else -> {
                            // On a failure code no row is patched.
                            _toastEvent.emit(response.msg ?: "操作失败")
                        }
                    }
                },
                onFailure = { exception ->
                    _toastEvent.emit("操作失败: ${exception.message}")
                }
            )
        }
    }
    
    /**
     * 批量修改供应商
     */
    fun updateSupplierBatch(supplier: String) {
        // Same snapshot-then-patch flow as updateLocationBatch, for the supplier field.
        viewModelScope.launch {
            val selectedItems = _uiState.value.goodsList
                .filter { it.isSelected }
                .map { it.itemid }
            
            // As with location, patched rows may stop matching an active supplier filter until the
            // next reload.
            val result = goodsRepository.batchResetSupplier(
                goodsIdList = selectedItems,
                supplier = supplier
            )
            
            result.fold(
                onSuccess = { response ->
                    when (response.errorCode) {
                        "200" -> {
                            // 更新当前列表中对应货物项的供应商信息（批量局部刷新）
                            updateSupplierFromListBatch(selectedItems, supplier)
                            // Toast follows the local patch; the count and paging are untouched.
                            _toastEvent.emit("已修改")
                        }
                        else -> {
                            // On a failure code no row is patched.
                            _toastEvent.emit(response.msg ?: "操作失败")
                        }
                    }
                },
                onFailure = { exception ->
                    _toastEvent.emit("操作失败: ${exception.message}")
                }
            )
        }
    }
    
    /**
     * 从列表中移除指定物品项（局部刷新）
     */
    fun removeItemFromList(goodsId: String) {
        // totalCount drops by one whenever it is positive, even if goodsId was not in the list; it
        // never goes below 0.
        val currentState = _uiState.value
        val updatedList = currentState.goodsList.filter { it.itemid != goodsId }
        // 更新总数（如果总数大于0，则减1；如果为0，保持为0）
        val newTotalCount = if (currentState.totalCount > 0) currentState.totalCount - 1 else 0
        // Only the list and the count change; currentPage and totalPages keep their values.
        _uiState.value = currentState.copy(
            goodsList = updatedList,
            totalCount = newTotalCount
        )
    }
    
    /**
     * 从列表中批量移除指定物品项（局部刷新）
     */
    private fun removeItemFromListForBatch(goodsIds: List<String>) {
        // Works on the state snapshot taken here and writes back a copy of it.
        val currentState = _uiState.value
        // Ids not present in the list have no effect on the list, but they still count toward the
        // totalCount reduction below.
        val updatedList = currentState.goodsList.filter { it.itemid !in goodsIds }
        // 更新总数（如果总数大于0，则减去移除的数量，最小为0；如果为0，保持为0）
        val newTotalCount = if (currentState.totalCount > 0) (currentState.totalCount - goodsIds.size).coerceAtLeast(0) else 0
        // Example: totalCount 5 with 7 ids gives 0 through coerceAtLeast; paging fields stay
        // unchanged.
        _uiState.value = currentState.copy(
            goodsList = updatedList,
            totalCount = newTotalCount
        )
    }
    
    /**
     * 更新列表中对应货物项的货位信息（局部刷新）
     */
    private fun updateLocationFromListBatch(goodsIds: List<String>, location: String) {
        val currentState = _uiState.value
        // copy builds new items and a new list, so the state emits, as in toNear.
        val updatedList = currentState.goodsList.map { item ->
            if (item.itemid in goodsIds) {
                // Only location changes; selection and the other fields carry over.
                item.copy(location = location)
            } else {
                item
            }
        }
        // Count and paging are untouched because no item is added or removed.
        _uiState.value = currentState.copy(goodsList = updatedList)
    }
    
    /**
     * 更新列表中对应货物项的供应商信息（局部刷新）
     */
    private fun updateSupplierFromListBatch(goodsIds: List<String>, supplier: String) {
        val currentState = _uiState.value
        // Same id-matching pattern as updateLocationFromListBatch, applied to supplier.
        val updatedList = currentState.goodsList.map { item ->
            if (item.itemid in goodsIds) {
                // 更新 supplier 字段
                item.copy(supplier = supplier)
            } else {
                item
            }
        }
        // Writing a new list makes the StateFlow emit, so the patched rows redraw.
        _uiState.value = currentState.copy(goodsList = updatedList)
    }
}
