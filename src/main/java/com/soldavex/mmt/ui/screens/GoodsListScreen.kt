/*
 * Store goods list screen. It mirrors the view model's search, filter and sort flows as Compose
 * state and keeps the dialog and menu flags locally. Launched effects forward toasts, close swiped
 * rows, request further pages as the list scrolls, take scan and delete results from the
 * saved-state handle, and reload the four filter lists each time the screen enters composition.
 * The layout stacks search, filter chips, sort labels, an optional batch bar and the list, with
 * entry buttons overlaid at the bottom. Filter, batch and clearing dialogs are composed after the
 * layout. clearGoods and reload4In1 do their work in coroutines on the screen's scope.
 */
package com.soldavex.mmt.ui.screens

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.model.GoodsStatusType
import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.repository.StoreRepository
import com.soldavex.mmt.ui.components.FilterEmployee
import com.soldavex.mmt.ui.components.FilterPeriod
import com.soldavex.mmt.ui.components.RoundCheckbox
import com.soldavex.mmt.ui.components.SelectorSingleText
import com.soldavex.mmt.utils.GlobalPrefs
import com.soldavex.mmt.viewmodel.ProductListUiState
import com.soldavex.mmt.viewmodel.ProductListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 店铺首页：本店在架商品列表（搜索、筛选、排序、分页），左滑单品操作，批量操作，清理过期与导出。
 *
 * Reached through GoodsListRoute, which hands the batch mode on to the bottom bar through
 * [onBatchModeChange]. Taps and bottom actions navigate to the details, history, add, scan and
 * settings routes.
 */
@Composable
fun GoodsListScreen(
    navController: NavController,
    onBatchModeChange: (Boolean) -> Unit = GoodsListScreenBooleanCallback,
    viewModel: ProductListViewModel = viewModel()
) {
    // Captured for toasts and passed to the clearing actions; these hold a reference to this
    // Context.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Hoisted out of the key block further down, so the scroll position survives when that block
    // is rebuilt.
    val listState = rememberLazyListState()

    // Each collectAsState reads the current flow value, and any later emission recomposes every
    // reader of it.
    val uiState = viewModel.uiState.collectAsState()
    val searchText = viewModel.searchText.collectAsState()
    val selectedDays = viewModel.selectedDays.collectAsState()
    val selectedShelf = viewModel.selectedShelf.collectAsState()
    val selectedSupplier = viewModel.selectedSupplier.collectAsState()
    val selectedBatch = viewModel.selectedBatch.collectAsState()
    val selectedEmployee = viewModel.selectedEmployee.collectAsState()
    val selectedPeriodBegin = viewModel.selectedPeriodBegin.collectAsState()
    val selectedPeriodEnd = viewModel.selectedPeriodEnd.collectAsState()
    // Copied once from the view model's current values and not collected. SortClick receives both
    // holders and the view model, so whatever updates it makes must keep them in step.
    val sortKey = remember { mutableIntStateOf(viewModel.selectedSortKey.value) }
    // true shows an up arrow and false a down arrow in the sort row.
    val sortWay = remember { mutableStateOf(viewModel.selectedSortWay.value) }

    // 四合一数据：货架、供应商、批次、员工（筛选与批量修改用）
    val allLocations = remember { mutableStateOf(listOf<String>()) }
    // Each filter list starts with the view model's "all" sentinel, so its selector has a choice
    // before reload4In1 finishes. reload4In1 later rebuilds each list as the sentinel plus the
    // loaded values.
    val listLocation = remember { mutableStateOf(listOf(viewModel.ALL_LOCATION)) }
    // Unlike listSupplier, this list has no "all" entry; it feeds the batch supplier selector,
    // where "all" would mean nothing.
    val allSuppliers = remember { mutableStateOf(listOf<String>()) }
    val listSupplier = remember { mutableStateOf(listOf(viewModel.ALL_SUPPLIER)) }
    val listBatchNo = remember { mutableStateOf(listOf(viewModel.ALL_BATCH)) }
    // The employee list is typed Employee, not String; FilterEmployee shows it, and the menu
    // content also receives it.
    val listEmployee = remember { mutableStateOf(listOf(viewModel.ALL_EMPLOYEE)) }

    // Each flag shows exactly one selector further down; the selectors reset it from their own
    // callbacks.
    val showFilterDays = remember { mutableStateOf(false) }
    val showFilterLocation = remember { mutableStateOf(false) }
    val showFilterSupplier = remember { mutableStateOf(false) }
    val showFilterBatchNo = remember { mutableStateOf(false) }
    val showFilterEmployee = remember { mutableStateOf(false) }
    val showFilterPeriod = remember { mutableStateOf(false) }
    val showSettingsMenu = remember { mutableStateOf(false) }
    val showBatchOperation = remember { mutableStateOf(false) }
    val showBatchMoreMenu = remember { mutableStateOf(false) }
    val isShowLocationSelector = remember { mutableStateOf(false) }
    val isShowSupplierSelector = remember { mutableStateOf(false) }
    val showClearExpiredMineDialog = remember { mutableStateOf(false) }
    // True while clearGoods is running; the dialog then shows a spinner and disables both buttons.
    val isClearingExpiredMine = remember { mutableStateOf(false) }
    // Set by the menu content. "all" picks the whole-store title, and any other value gets the
    // "mine" title.
    val clearRange = remember { mutableStateOf("") }
    val isAllSelected = remember { mutableStateOf(false) }
    // Incremented to force the list to be rebuilt after a selection change, because selection
    // flags live on the goods objects and Compose does not observe them.
    val selectionUpdateTrigger = remember { mutableIntStateOf(0) }
    // Key of the row whose swipe actions are open, or null when every row is closed.
    val openedKey = remember { mutableStateOf<String?>(null) }
    // Remembered once so the same lambda instance goes to every row and collector across
    // recompositions.
    val setOpenedKey: (String?) -> Unit = remember { { openedKey.value = it } }

    // Runs on first composition too, so the bottom bar hears false at once, then each later switch
    // into or out of batch mode.
    LaunchedEffect(showBatchOperation.value) { onBatchModeChange(showBatchOperation.value) }
    // Keyed on Unit, so one collector lives as long as the screen stays in composition.
    LaunchedEffect(Unit) { viewModel.toastEvent.collect(ToastCollector(context)) }
    // Restarts whenever openedKey changes, cancelling the old collector, so OpenedKeyCollector
    // always holds the key that is open now.
    LaunchedEffect(openedKey.value) {
        viewModel.closeSwipeEvent.collect(OpenedKeyCollector(openedKey.value, setOpenedKey))
    }
    // snapshotFlow re-emits only when the index computed by LastVisibleItemIndex changes;
    // NextPageCollector receives the view model and uiState to act on it.
    LaunchedEffect(listState) {
        snapshotFlow(LastVisibleItemIndex(listState)).collect(NextPageCollector(viewModel, uiState))
    }
    // 扫码搜索与详情页删除后回传的结果
    val handle = remember { navController.currentBackStackEntry?.savedStateHandle }
    // With no back stack entry, no results are collected.
    if (handle != null) {
        // Both flows start at null and re-emit whenever the value under "code" or
        // "remove_goods_id" changes; each collector also gets the handle.
        LaunchedEffect(handle) { handle.getStateFlow<String?>("code", null).collect(SearchCodeCollector(viewModel, handle)) }
        LaunchedEffect(handle) {
            handle.getStateFlow<String?>("remove_goods_id", null).collect(RemovedGoodsCollector(viewModel, handle))
        }
    }
    // 每次回到列表（切换门店，或从回收站、往期、详情、录入、临期规则等页面返回），按所示筛选与排序重新加载商品；
    // 放在扫码结果之后：回传的条码已先写进搜索框，重新加载时一并带上
    val returned = rememberSaveable { mutableStateOf(false) }
    // returned is saveable, so it is false only on the very first composition and survives a
    // return to this screen. Example: on first open there is no refresh and the flag becomes true;
    // on coming back from details it is restored as true, so refresh runs. The four lists reload
    // in both cases.
    LaunchedEffect(Unit) {
        if (returned.value) viewModel.refresh()
        returned.value = true
        // The action object is built and invoked immediately rather than stored.
        ReloadAction(
            scope, viewModel, allLocations, listLocation, allSuppliers, listSupplier, listBatchNo, listEmployee
        )()
    }

    // The Box lets the entry buttons and the scroll-to-top button float over the list instead of
    // taking up space in the Column.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // 搜索框与设置菜单
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The change handler is remembered per view model. The search button and the
                // keyboard search key both call SearchAction on the same view model, so they
                // behave alike.
                OutlinedTextField(
                    value = searchText.value,
                    onValueChange = remember(viewModel) { SearchTextChangeAction(viewModel) },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("搜索商品名称或条码") },
                    singleLine = true,
                    leadingIcon = {
                        IconButton(onClick = ScanBlankAction(navController)) {
                            Icon(Icons.Default.Search, contentDescription = "扫码搜索")
                        }
                    },
                    trailingIcon = {
                        TextButton(onClick = SearchAction(viewModel)) { Text("搜索") }
                    },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { SearchAction(viewModel)() })
                )
                // The Box anchors the dropdown to the settings icon.
                Box {
                    IconButton(onClick = ShowSettingsMenuAction(showSettingsMenu)) {
                        Icon(Icons.Default.Settings, contentDescription = "设置")
                    }
                    DropdownMenu(
                        expanded = showSettingsMenu.value,
                        onDismissRequest = DismissSettingsMenuAction(showSettingsMenu)
                    ) {
                        // GoodsListMenuContent returns a function that is applied to the menu's
                        // column scope through this. The permissions are read from GlobalPrefs at
                        // each composition.
                        GoodsListMenuContent(
                            showSettingsMenu, showBatchOperation, GlobalPrefs.storePermission, GlobalPrefs.userPermission,
                            navController, viewModel, clearRange, listEmployee, showClearExpiredMineDialog, searchText,
                            selectedDays, selectedBatch, selectedShelf, selectedEmployee, selectedSupplier,
                            selectedPeriodBegin, selectedPeriodEnd, sortKey, sortWay, context
                        )(this)
                    }
                }
            }

            // 筛选条件
            LazyRow(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                content = FilterRowContent(
                    showFilterDays, viewModel, selectedDays, showFilterLocation, selectedShelf, showFilterSupplier,
                    selectedSupplier, showFilterBatchNo, selectedBatch, showFilterEmployee, selectedEmployee,
                    showFilterPeriod, selectedPeriodBegin, selectedPeriodEnd
                )
            )

            // 排序
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Labels appear in SORT_LABELS order, not index order. Example: sortKey 2 with
                // sortWay false shows "临期↓" in bold primary, and every other label is plain and
                // gray without an arrow.
                SORT_LABELS.forEach { (index, label) ->
                    val selected = sortKey.intValue == index
                    TextButton(
                        onClick = SortClick(index, viewModel, sortKey, sortWay),
                        contentPadding = PaddingValues(horizontal = 6.dp)
                    ) {
                        Text(
                            label + if (selected) (if (sortWay.value) "↑" else "↓") else "",
                            color = if (selected) MaterialTheme.colorScheme.primary else Color.Gray,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                            fontSize = 14.sp
                        )
                    }
                }
                Spacer(modifier = Modifier.weight(1f))
                // Uses the server total from uiState, not the number of rows loaded so far.
                Text("共${uiState.value.totalCount}件", color = Color.Gray, fontSize = 13.sp)
            }

            // Shown only in batch mode, between the sort row and the list.
            if (showBatchOperation.value) {
                BatchBar(
                    isAllSelected, selectionUpdateTrigger, uiState, viewModel, showBatchOperation, showBatchMoreMenu,
                    isShowLocationSelector, isShowSupplierSelector
                )
            }

            // Shown above the list whenever uiState has an error; the list still shows whatever
            // rows uiState holds.
            uiState.value.error?.let {
                Text(it, color = Color.Red, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 12.dp))
            }

            // Selection lives on the goods themselves; a new trigger value redraws the rows.
            key(selectionUpdateTrigger.intValue) {
                // A new trigger value disposes and recreates this LazyColumn; scroll position is
                // kept because listState comes from outside the key.
                LazyColumn(
                    state = listState,
                    modifier = Modifier.weight(1f),
                    content = GoodsListContent(
                        uiState, selectionUpdateTrigger, openedKey.value, setOpenedKey, sortKey,
                        showBatchOperation, navController, viewModel
                    )
                )
            }
        }

        // The entry buttons are hidden in batch mode so they do not cover the batch actions or the
        // list.
        if (!showBatchOperation.value) {
            // 底部录入操作
            Row(
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                Button(onClick = ScanHistoryAction(navController)) { Text("查往期") }
                Button(onClick = ScanAddAction(navController)) { Text("扫码录入") }
                Button(onClick = AddNocodeNavigation(navController)) { Text("无码录入") }
            }
        }
        // Appears once item 3 or later is first visible, placed 72dp up so it sits above the
        // bottom button row.
        if (listState.firstVisibleItemIndex > 2) {
            FilledIconButton(
                onClick = { scope.launch { scrollToTop(listState) } },
                modifier = Modifier.align(Alignment.BottomEnd).padding(end = 12.dp, bottom = 72.dp)
            ) {
                Icon(Icons.Default.KeyboardArrowUp, contentDescription = "回到顶部")
            }
        }
    }

    // 筛选弹窗
    if (showFilterDays.value) {
        // The view model's "all days" option comes first, then the four fixed day ranges.
        SelectorSingleText(
            "选择天数", listOf(viewModel.ALL_Days) + DAYS_OPTIONS,
            SelectDaysAction(viewModel, showFilterDays), HideFilterDays(showFilterDays)
        )
    }
    // Shows the list with its "all" entry; SelectShelfAction handles both picking and closing.
    if (showFilterLocation.value) {
        SelectorSingleText(
            "选择货架", listLocation.value, SelectShelfAction(viewModel, showFilterLocation),
            HideLocationFilterAction(showFilterLocation)
        )
    }
    if (showFilterSupplier.value) {
        SelectorSingleText(
            "选择供应商", listSupplier.value, SupplierFilterSelectedAction(viewModel, showFilterSupplier),
            HideSupplierFilterAction(showFilterSupplier)
        )
    }
    if (showFilterBatchNo.value) {
        SelectorSingleText(
            "选择批次", listBatchNo.value, BatchNoSelected(viewModel, showFilterBatchNo),
            ClearBatchNoFilter(showFilterBatchNo)
        )
    }
    if (showFilterEmployee.value) {
        // Employee filtering uses its own component, because entries are Employee objects rather
        // than strings.
        FilterEmployee(listEmployee.value, EmployeeSelected(viewModel, showFilterEmployee), ClearEmployeeFilter(showFilterEmployee))
    }
    // Always composed; visibility is passed in as the first argument instead of wrapping the call
    // in an if.
    FilterPeriod(
        showFilterPeriod.value, ClearPeriodAction(viewModel, showFilterPeriod), SelectPeriodAction(viewModel, showFilterPeriod)
    )

    // 批量修改货位 / 供应商
    if (isShowLocationSelector.value) {
        // Offers only real locations. The selector is hidden before the batch update is sent, so
        // it closes even if the update fails.
        SelectorSingleText(
            "批量修改货位", allLocations.value,
            { isShowLocationSelector.value = false; viewModel.updateLocationBatch(it) },
            { isShowLocationSelector.value = false }
        )
    }
    if (isShowSupplierSelector.value) {
        SelectorSingleText(
            "批量修改供应商", allSuppliers.value,
            { isShowSupplierSelector.value = false; viewModel.updateSupplierBatch(it) },
            { isShowSupplierSelector.value = false }
        )
    }

    // 清理过期商品
    if (showClearExpiredMineDialog.value) {
        // The body reads uiState.totalCount as the number of expired goods, so the list must
        // already be filtered to expired items when this opens.
        AlertDialog(
            onDismissRequest = HideClearExpiredMineDialogAction(showClearExpiredMineDialog),
            title = { Text(if (clearRange.value == "all") "清理全部过期商品" else "清理我的过期商品") },
            text = {
                if (isClearingExpiredMine.value) CircularProgressIndicator()
                else Text("列表已筛出已过期商品（共${uiState.value.totalCount}件），请选择处理方式")
            },
            confirmButton = {
                Row {
                    // Both buttons stay disabled while a clear is running, which prevents two
                    // clears from overlapping.
                    TextButton(
                        enabled = !isClearingExpiredMine.value,
                        onClick = ClearDiscardAction(
                            clearRange, scope, isClearingExpiredMine, context, viewModel, showClearExpiredMineDialog
                        )
                    ) { Text("全部丢弃") }
                    TextButton(
                        enabled = !isClearingExpiredMine.value,
                        onClick = ClearUseOutAction(
                            clearRange, scope, isClearingExpiredMine, context, viewModel, showClearExpiredMineDialog
                        )
                    ) { Text("全部用完") }
                }
            },
            dismissButton = {
                TextButton(onClick = HideClearExpiredMineDialogAction(showClearExpiredMineDialog)) { Text("取消") }
            }
        )
    }
}

/** 排序项：序号即 GoodsItem 的 sortKey（0 生产、1 录入、2 临期、3 下架、4 过期） */
private val SORT_LABELS = listOf(4 to "过期", 2 to "临期", 3 to "下架", 1 to "录入", 0 to "生产")

/** 天数筛选的选项（"全部天数"之外） */
private val DAYS_OPTIONS = listOf("已过期", "已临期", "7天内", "30天内")

/**
 * 批量操作栏：全选、下架、售完、删除、更多（批量修改货位 / 供应商）、退出批量
 */
@Composable
private fun BatchBar(
    isAllSelected: MutableState<Boolean>,
    selectionUpdateTrigger: MutableIntState,
    uiState: State<ProductListUiState>,
    viewModel: ProductListViewModel,
    showBatchOperation: MutableState<Boolean>,
    showBatchMoreMenu: MutableState<Boolean>,
    isShowLocationSelector: MutableState<Boolean>,
    isShowSupplierSelector: MutableState<Boolean>
) {
    // Narrow padding so the checkbox and all five actions fit in one row.
    val compact = PaddingValues(horizontal = 8.dp)
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Remembered against the three state holders, so the same action object serves the
        // checkbox and the label.
        val selectAll = remember(isAllSelected, selectionUpdateTrigger, uiState) {
            SelectAllAction(isAllSelected, selectionUpdateTrigger, uiState)
        }
        RoundCheckbox(
            checked = isAllSelected.value,
            onCheckedChange = selectAll,
            checkedColor = MaterialTheme.colorScheme.secondary,
            borderColor = MaterialTheme.colorScheme.secondary,
            checkmarkColor = MaterialTheme.colorScheme.onSecondary,
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.secondary)
        )
        // Tapping the label passes the opposite of the current state, so it toggles just like the
        // checkbox.
        Text("全选", modifier = Modifier.padding(start = 4.dp).clickable { selectAll(!isAllSelected.value) })
        Spacer(modifier = Modifier.weight(1f))
        // These batch calls take no arguments; they act on whatever selection the view model sees.
        TextButton(onClick = { viewModel.offShelfBatch() }, contentPadding = compact) { BatchOffShelfText() }
        TextButton(onClick = { viewModel.sellOutBatch() }, contentPadding = compact) { Text("售完") }
        TextButton(onClick = { viewModel.deleteBatch() }, contentPadding = compact) { Text("删除") }
        Box {
            TextButton(onClick = { showBatchMoreMenu.value = true }, contentPadding = compact) { Text("更多") }
            // Dismissing the menu only closes it; choosing an item opens the matching batch
            // selector through the flags passed in.
            DropdownMenu(expanded = showBatchMoreMenu.value, onDismissRequest = CloseBatchMenuAction(showBatchMoreMenu)) {
                BatchMoreMenuContent(
                    isShowLocationSelector, showBatchMoreMenu, isShowSupplierSelector,
                    { Text("批量修改货位") }, { Text("批量修改供应商") }
                )
            }
        }
        // Leaving batch mode also restores the bottom entry buttons and sends false to
        // onBatchModeChange through the effect above.
        TextButton(onClick = HideBatchOperationAction(showBatchOperation), contentPadding = compact) { Text("完成") }
    }
}

/**
 * 筛选条件按钮：显示当前选中值，选"全部"时为灰色
 */
@Composable
internal fun FilterDropdown(selectedValue: String, onShowDropdown: () -> Unit, modifier: Modifier = Modifier, isAll: Boolean) {
    // One colour drives the border, text and arrow, so an "all" filter reads as inactive gray and
    // an active filter as primary.
    val color = if (isAll) Color.Gray else MaterialTheme.colorScheme.primary
    Row(
        modifier = modifier
            .border(1.dp, color, RoundedCornerShape(4.dp))
            .clickable(onClick = onShowDropdown)
            .padding(start = 6.dp, top = 4.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text the width left over after the arrow, and long values are cut
        // to one line with an ellipsis.
        Text(
            selectedValue, modifier = Modifier.weight(1f), color = color, fontSize = 13.sp,
            maxLines = 1, overflow = TextOverflow.Ellipsis
        )
        Icon(Icons.Default.ArrowDropDown, contentDescription = null, tint = color)
    }
}

/** 录入员工筛选按钮 */
@Composable
internal fun FilterDropdownEmployee(selectedEmployee: Employee, onClick: () -> Unit, modifier: Modifier = Modifier, isAll: Boolean) {
    // Shows only the nickname, so two employees with the same nickname look identical here.
    FilterDropdown(selectedEmployee.nickname, onClick, modifier, isAll)
}

/** 列表底部留白，最后一项不被底部按钮遮住 */
@Composable
internal fun GoodsListFooter() {
    // 72dp of space, so the last row can scroll clear of the bottom button row.
    Spacer(modifier = Modifier.fillMaxWidth().height(72.dp))
}

/** 加载中 */
@Composable
internal fun LoadingIndicator() {
    // Centered across the full width and padded, for use as a list row.
    Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * Menu label composables, so the menu content can pass them as slot lambdas.
 */
@Composable internal fun batchOperationMenuText() = Text("批量操作")
@Composable internal fun recycleBinMenuText() = Text("回收站")
@Composable internal fun settingsMenuText() = Text("设置")
@Composable internal fun clearMyExpiredMenuText() = Text("清理我的过期商品")
@Composable internal fun clearAllExpiredMenuText() = Text("清理全部过期商品")
@Composable internal fun cancelMenuText() = Text("取消")
@Composable internal fun exportExcelMenuText() = Text("导出Excel")

/**
 * 按 range（mine 我录入的 / all 全店）清理已过期商品：丢弃或用完。成功后关闭对话框并刷新列表，结果以 Toast 提示。
 */
internal fun clearGoods(
    coroutineScope: CoroutineScope,
    isClearingExpiredMineState: MutableState<Boolean>,
    context: Context,
    viewModel: ProductListViewModel,
    showClearExpiredMineDialogState: MutableState<Boolean>,
    type: GoodsStatusType,
    range: String
) {
    // Runs in the caller's scope, so the clear is cancelled if that scope ends.
    coroutineScope.launch {
        // Set before the request so the dialog disables its buttons and shows the spinner while it
        // runs.
        isClearingExpiredMineState.value = true
        // The server message is toasted whenever a response arrives. Only errorCode "200" closes
        // the dialog and refreshes; any other code leaves the dialog open for a retry.
        GoodsRepository.getInstance().clearExpired(type, range).fold(
            onSuccess = { response ->
                Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show()
                if (response.errorCode == "200") {
                    showClearExpiredMineDialogState.value = false
                    viewModel.refresh()
                }
            },
            onFailure = { Toast.makeText(context, "清理失败: ${it.message}", Toast.LENGTH_SHORT).show() }
        )
        // Reset after either branch of fold, so the buttons come back whether the result was a
        // success or a failure.
        isClearingExpiredMineState.value = false
    }
}

/**
 * 重新拉取四合一数据（货架、供应商、批次、员工），填入筛选列表；筛选列表首项为"全部"。
 * 员工列表的第二项是当前用户（服务器把自己排在首位），"清理我的过期商品"靠它筛选。
 */
internal fun reload4In1(
    coroutineScope: CoroutineScope,
    viewModel: ProductListViewModel,
    allLocations: MutableState<List<String>>,
    listLocation: MutableState<List<String>>,
    allSuppliers: MutableState<List<String>>,
    listSupplier: MutableState<List<String>>,
    listBatchNo: MutableState<List<String>>,
    listEmployee: MutableState<List<Employee>>
) {
    // Fire-and-forget: the caller gets no signal when loading finishes, and the lists simply
    // change when it does.
    coroutineScope.launch {
        try {
            val repository = StoreRepository.getInstance()
            // reload4in1 runs first, then get4in1Data reads what is stored; with null data the
            // launch ends and every list keeps its previous contents.
            repository.reload4in1()
            val data = repository.get4in1Data() ?: return@launch
            // Null sections become empty lists. Example: locations A and B give allLocations [A,
            // B] and listLocation [ALL_LOCATION, A, B].
            allLocations.value = data.dataLocations.orEmpty().map { it.location }
            listLocation.value = listOf(viewModel.ALL_LOCATION) + allLocations.value
            allSuppliers.value = data.dataSuppliers.orEmpty().map { it.supplier }
            listSupplier.value = listOf(viewModel.ALL_SUPPLIER) + allSuppliers.value
            listBatchNo.value = listOf(viewModel.ALL_BATCH) + data.dataBatchs.orEmpty().map { it.batchcode }
            // Employees are kept in server order after the sentinel, which is why the current user
            // lands second.
            listEmployee.value = listOf(viewModel.ALL_EMPLOYEE) + data.dataUsers.orEmpty()
        } catch (e: Exception) {
            // A failure part-way through leaves the lists already assigned updated and the rest
            // unchanged; it is only logged.
            Log.e("GoodsListScreen", "四合一数据加载失败", e)
        }
    }
}
