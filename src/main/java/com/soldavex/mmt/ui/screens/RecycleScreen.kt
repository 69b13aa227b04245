package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.model.RecycleGoodsItem
import com.soldavex.mmt.repository.EmployeeRepository
import com.soldavex.mmt.repository.RecycleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * 回收站：本店被删除的商品，可按关键字、删除人和时间段筛选，逐个恢复或把筛选出的整批恢复。
 * The list reloads from page 1 whenever the employee or the time range changes; the keyword
 * applies on the search action.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecycleScreen(navController: NavController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val repository = remember { RecycleRepository.getInstance() }
    val formatter = remember { DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss") }
    val pageSize = 8
    val allEmployeeOption = remember {
        Employee(
            avatarUrl = "", inputCount = "", isStoreOwner = false, isSelf = false, lastLoginTime = "", msgId = "",
            nickname = "全部员工", statusCode = "", storeRoleCode = "", storeRoleId = "", storeRoleName = "",
            storeName = "", todayInputCount = "", uid = ""
        )
    }

    val searchText = remember { mutableStateOf("") }
    val selectedEmployee = remember { mutableStateOf(allEmployeeOption) }
    val employeeOptions = remember { mutableStateOf(listOf(allEmployeeOption)) }
    val showFilterEmployee = remember { mutableStateOf(false) }
    // 默认时间段：今天
    val startDate = remember { mutableStateOf(LocalDate.now()) }
    val startTime = remember { mutableStateOf(LocalTime.MIN) }
    val endDate = remember { mutableStateOf(LocalDate.now()) }
    val endTime = remember { mutableStateOf(LocalTime.of(23, 59, 59)) }
    val showStartDatePicker = remember { mutableStateOf(false) }
    val showEndDatePicker = remember { mutableStateOf(false) }
    val showTipsDialog = remember { mutableStateOf(false) }

    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val totalCount = remember { mutableStateOf(0) }
    val totalPage = remember { mutableStateOf(0) }
    val currentPage = remember { mutableStateOf(1) }
    val hasMoreData = remember { mutableStateOf(true) }
    val recycledGoodsList = remember { mutableStateOf<List<RecycleGoodsItem>>(emptyList()) }
    val listState = rememberLazyListState()

    LaunchedEffect(Unit) {
        RecycleScreenReloadEmployees(scope, allEmployeeOption, employeeOptions, selectedEmployee)()
    }
    LaunchedEffect(selectedEmployee.value, startDate.value, startTime.value, endDate.value, endTime.value) {
        loadRecycleGoods(
            scope, isLoading, repository, pageSize, formatter, errorMessage, startDate, startTime, endDate, endTime,
            selectedEmployee, totalCount, totalPage, recycledGoodsList, currentPage, hasMoreData,
            page = 1, isInitialLoad = true, keyword = searchText.value
        )
    }
    LaunchedEffect(listState) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }.collect(
            LoadMoreCollector(
                recycledGoodsList, hasMoreData, isLoading, currentPage, searchText, scope, repository, pageSize, formatter,
                errorMessage, startDate, startTime, endDate, endTime, selectedEmployee, totalCount, totalPage
            )
        )
    }
    val onSearch = SearchActionHandler(
        keyboardController, searchText, scope, isLoading, repository, pageSize, formatter, errorMessage,
        startDate, startTime, endDate, endTime, selectedEmployee, totalCount, totalPage, recycledGoodsList, currentPage,
        hasMoreData
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("回收站") },
                navigationIcon = recycleScreenNavigationIcon(navController),
                actions = recycleScreenTipsAction(showTipsDialog),
            )
        },
        bottomBar = {
            RecycleScreenButtonContent(
                scope, repository, formatter, startDate, startTime, endDate, endTime, searchText, selectedEmployee, context,
                isLoading, pageSize, errorMessage, totalCount, totalPage, recycledGoodsList, currentPage, hasMoreData
            )()
        },
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 8.dp)) {
            OutlinedTextField(
                value = searchText.value,
                onValueChange = SearchTextChangeHandler(searchText),
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("商品名称或条码") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch() }),
                trailingIcon = { IconButton(onClick = onSearch) { Icon(Icons.Default.Search, contentDescription = "搜索") } },
            )
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Box {
                    TextButton(onClick = { showFilterEmployee.value = true }) {
                        Text("删除人：${selectedEmployee.value.nickname}")
                    }
                    DropdownMenu(
                        expanded = showFilterEmployee.value,
                        onDismissRequest = RecycleScreenDismissFilter(showFilterEmployee),
                    ) {
                        val onSelect = RecycleScreenSelectEmployee(selectedEmployee, showFilterEmployee)
                        employeeOptions.value.forEach { employee ->
                            DropdownMenuItem(text = { Text(employee.nickname) }, onClick = { onSelect(employee) })
                        }
                    }
                }
                Text(
                    "共${totalCount.value}件",
                    modifier = Modifier.padding(12.dp),
                    fontSize = 14.sp
                )
            }
            Text(
                "开始：${LocalDateTime.of(startDate.value, startTime.value).format(formatter)}",
                modifier = Modifier.fillMaxWidth().clickable(onClick = ShowStartDatePicker(showStartDatePicker)).padding(6.dp),
                fontSize = 14.sp
            )
            Text(
                "结束：${LocalDateTime.of(endDate.value, endTime.value).format(formatter)}",
                modifier = Modifier.fillMaxWidth().clickable(onClick = ShowEndDatePicker(showEndDatePicker)).padding(6.dp),
                fontSize = 14.sp
            )
            if (errorMessage.value.isNotEmpty()) {
                Text(errorMessage.value, color = Color.Red, fontSize = 14.sp, modifier = Modifier.padding(6.dp))
            }
            if (recycledGoodsList.value.isEmpty() && !isLoading.value && errorMessage.value.isEmpty()) {
                Text("回收站暂无商品", color = Color.Gray, modifier = Modifier.padding(16.dp))
            }
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxWidth().weight(1f),
                content = RecycleScreenLazyContent(recycledGoodsList, scope, repository, context, isLoading, hasMoreData),
            )
        }
    }

    if (showTipsDialog.value) {
        AlertDialog(
            onDismissRequest = HideTipsDialog(showTipsDialog),
            title = { Text("Tips") },
            text = { Text("回收站保存本店删除的商品。可按关键字、删除人和删除时间筛选，恢复后的商品回到商品列表。") },
            confirmButton = { TipsDialogButton(showTipsDialog) },
        )
    }
    if (showStartDatePicker.value) {
        DateTimePickerDialog(
            initial = LocalDateTime.of(startDate.value, startTime.value),
            onConfirm = StartDatePickerResult(startDate, startTime, showStartDatePicker),
            onDismiss = HideStartDatePicker(showStartDatePicker),
        )
    }
    if (showEndDatePicker.value) {
        DateTimePickerDialog(
            initial = LocalDateTime.of(endDate.value, endTime.value),
            onConfirm = EndDatePickerResult(endDate, endTime, showEndDatePicker),
            onDismiss = HideEndDatePicker(showEndDatePicker),
        )
    }
}

/**
 * 一件回收站商品：名称、条码、删除人与删除时间，以及恢复按钮。
 */
@Composable
internal fun RecycledGoodsItem(
    item: RecycleGoodsItem,
    modifier: Modifier = Modifier,
    onRestoreClick: () -> Unit = RecycledGoodsItemNoop,
) {
    Card(
        modifier = modifier.padding(vertical = 4.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
            Column(modifier = Modifier.weight(1f)) {
                Text(item.goodsname ?: "", color = Color.Black, fontSize = 16.sp)
                Text(item.goodsbarcode ?: "", color = Color.Gray, fontSize = 14.sp)
                Text("过期日期：${item.expiredate ?: ""}", color = Color.Gray, fontSize = 12.sp)
                Text("删除人：${item.dealby ?: ""}  ${item.dealtime ?: ""}", color = Color.Gray, fontSize = 12.sp)
            }
            Button(onClick = RecycledGoodsRestoreClick(onRestoreClick)) { Text("恢复") }
        }
    }
}

/** The page request in flight; a newer request cancels it so only the latest result is shown. */
private var recycleLoadJob: Job? = null

/**
 * Loads [page] of the bin with the keyword, the employee and the time range; an initial load
 * replaces the list, a later page is appended. The range goes as picked, so the server judges it.
 */
internal fun loadRecycleGoods(
    scope: CoroutineScope,
    isLoadingState: MutableState<Boolean>,
    repository: RecycleRepository,
    pageSize: Int,
    formatter: DateTimeFormatter,
    errorMessageState: MutableState<String>,
    startDateState: MutableState<LocalDate>,
    startTimeState: MutableState<LocalTime>,
    endDateState: MutableState<LocalDate>,
    endTimeState: MutableState<LocalTime>,
    selectedEmployeeState: MutableState<Employee>,
    totalCountState: MutableState<Int>,
    totalPageState: MutableState<Int>,
    recycledGoodsListState: MutableState<List<RecycleGoodsItem>>,
    currentPageState: MutableState<Int>,
    hasMoreDataState: MutableState<Boolean>,
    page: Int,
    isInitialLoad: Boolean,
    keyword: String,
) {
    recycleLoadJob?.cancel()
    isLoadingState.value = true
    recycleLoadJob = scope.launch {
        errorMessageState.value = ""
        repository.getRecycleGoods(
            querykey = keyword,
            pageindex = page,
            pagesize = pageSize,
            userId = selectedEmployeeState.value.uid,
            begin = LocalDateTime.of(startDateState.value, startTimeState.value).format(formatter),
            end = LocalDateTime.of(endDateState.value, endTimeState.value).format(formatter),
        ).also { ensureActive() }.onSuccess { response ->
            if (response.errorCode == "200") {
                val list = response.data?.list ?: emptyList()
                totalCountState.value = response.data?.total?.toIntOrNull() ?: 0
                totalPageState.value = (totalCountState.value + pageSize - 1) / pageSize
                recycledGoodsListState.value = if (isInitialLoad) list else recycledGoodsListState.value + list
                currentPageState.value = page
                hasMoreDataState.value = page < totalPageState.value && list.isNotEmpty()
            } else {
                if (isInitialLoad) recycledGoodsListState.value = emptyList()
                errorMessageState.value = response.msg
            }
        }.onFailure { errorMessageState.value = it.message ?: "加载失败" }
        isLoadingState.value = false
    }
}

/** Loads the page after [currentPage] with the same keyword and filters. */
internal fun recycleScreenLoadMoreData(
    hasMoreData: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    currentPage: MutableState<Int>,
    searchText: MutableState<String>,
    coroutineScope: CoroutineScope,
    recycleRepository: RecycleRepository,
    pageSize: Int,
    formatter: DateTimeFormatter,
    errorMessage: MutableState<String>,
    startDate: MutableState<LocalDate>,
    startTime: MutableState<LocalTime>,
    endDate: MutableState<LocalDate>,
    endTime: MutableState<LocalTime>,
    selectedEmployee: MutableState<Employee>,
    totalCount: MutableState<Int>,
    totalPage: MutableState<Int>,
    recycledGoodsList: MutableState<List<RecycleGoodsItem>>,
) {
    loadRecycleGoods(
        coroutineScope, isLoading, recycleRepository, pageSize, formatter, errorMessage, startDate, startTime, endDate,
        endTime, selectedEmployee, totalCount, totalPage, recycledGoodsList, currentPage, hasMoreData,
        page = currentPage.value + 1, isInitialLoad = false, keyword = searchText.value
    )
}

/** Hides the keyboard and reloads from page 1 with the typed keyword. */
internal fun performSearch(
    keyboardController: SoftwareKeyboardController?,
    searchTextState: MutableState<String>,
    scope: CoroutineScope,
    isLoadingState: MutableState<Boolean>,
    repository: RecycleRepository,
    pageSize: Int,
    formatter: DateTimeFormatter,
    errorMessageState: MutableState<String>,
    startDateState: MutableState<LocalDate>,
    startTimeState: MutableState<LocalTime>,
    endDateState: MutableState<LocalDate>,
    endTimeState: MutableState<LocalTime>,
    selectedEmployeeState: MutableState<Employee>,
    totalCountState: MutableState<Int>,
    totalPageState: MutableState<Int>,
    recycledGoodsListState: MutableState<List<RecycleGoodsItem>>,
    currentPageState: MutableState<Int>,
    hasMoreDataState: MutableState<Boolean>,
) {
    keyboardController?.hide()
    loadRecycleGoods(
        scope, isLoadingState, repository, pageSize, formatter, errorMessageState, startDateState, startTimeState,
        endDateState, endTimeState, selectedEmployeeState, totalCountState, totalPageState, recycledGoodsListState,
        currentPageState, hasMoreDataState, page = 1, isInitialLoad = true, keyword = searchTextState.value
    )
}

/** The employee options: "全部员工" first, then the store's clerk list. A failed load keeps the old options. */
internal fun loadEmployees(
    coroutineScope: CoroutineScope,
    allEmployeeOption: Employee,
    employeeOptions: MutableState<List<Employee>>,
    selectedEmployee: MutableState<Employee>,
) {
    coroutineScope.launch {
        EmployeeRepository.getInstance().getEmployeeList().onSuccess { response ->
            if (response.errorCode == "200") {
                employeeOptions.value = listOf(allEmployeeOption) + response.data
                // A chosen employee who has left the store falls back to everyone.
                if (employeeOptions.value.none { it.uid == selectedEmployee.value.uid }) {
                    selectedEmployee.value = allEmployeeOption
                }
            }
        }
    }
}
