/*
 * Builds the staff screen and the helpers it calls. EmployeeListScreen keeps every piece of screen
 * state in remembered MutableStates. It hands them to small handler objects and to the functions
 * at the bottom, which read and write them from coroutines in the composition's scope. loadList
 * fills employees, works out isStoreOwner and reapplies the search. requestEmployeeAction sets
 * actionEmployee and pendingAction, and the confirmation dialog shows while both are set.
 * executePendingAction clears them before sending the request, then either reloads the list or
 * leaves for the store list. Adding staff is a search followed by a per-user add inside
 * AddEmployeeDialog.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.model.InviteQueryUserVo
import com.soldavex.mmt.repository.EmployeeRepository
import com.soldavex.mmt.utils.GlobalData
import com.soldavex.mmt.utils.GlobalPrefs
import com.soldavex.mmt.utils.isMobileNo
import com.soldavex.mmt.utils.isUserCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 员工管理页面
 *
 * Lists the staff of the store it was opened for (a store card's, else the current store) with a
 * search filter. The owner renames staff, sets or cancels a manager, hands the store over and
 * removes staff; anyone but the owner may quit the store. Each of these asks first
 * (EmployeeAction). A VIP store adds staff found by phone or user code.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmployeeListScreen(navController: NavController) {
    // Every coroutine here is launched in this scope, so all of them are cancelled when the screen
    // leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // The repository is fetched once and reused by every handler and helper below.
    val employeeRepository = remember { EmployeeRepository.getInstance() }
    val snackbarHostState = remember { SnackbarHostState() }
    // isLoading and errorMessage are shared by the initial load, reloads after actions, and the
    // retry button.
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // employees holds the last successful load. filteredEmployees is what the list renders, and
    // applyFilter derives it from employees and the query.
    val employees = remember { mutableStateOf(emptyList<Employee>()) }
    val filteredEmployees = remember { mutableStateOf(emptyList<Employee>()) }
    val searchQuery = remember { mutableStateOf("") }
    // Starts false. loadList sets it from the loaded list, so it stays false until a load
    // succeeds.
    val isStoreOwner = remember { mutableStateOf(false) }
    // The listed store's plan: the current store's permission, else the card's store (a plan that runs).
    val isStoreVip = remember { mutableStateOf(if (GlobalData.selectedStoreId == (GlobalPrefs.storeID ?: "")) GlobalPrefs.storePermission?.isStoreVip == true else GlobalData.selectedStore.let { it.isVip && !it.isExpired }) }
    val showAddEmployeeDialog = remember { mutableStateOf(false) }
    val showEditDialog = remember { mutableStateOf(false) }
    // The rename dialog needs both showEditDialog and curEmployee to be set. editedName holds the
    // text being typed.
    val curEmployee = remember { mutableStateOf<Employee?>(null) }
    val editedName = remember { mutableStateOf("") }
    val actionEmployee = remember { mutableStateOf<Employee?>(null) }
    // actionEmployee and pendingAction drive the confirmation dialog together; if either is null,
    // the dialog is hidden.
    val pendingAction = remember { mutableStateOf<EmployeeAction?>(null) }
    // Remembered once, so the same handler object serves the first load, the retry button and the
    // refresh after a rename.
    val loadList = remember {
        LoadListHandler(coroutineScope, employeeRepository, isLoading, employees, searchQuery, filteredEmployees, isStoreOwner, errorMessage)
    }
    // The Unit key makes the first load run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { loadList() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("员工管理", color = Color.White) },
                navigationIcon = { EmployeeListBackIcon(navController)() },
                actions = { EmployeeListVipTopBarActions(showAddEmployeeDialog, isStoreVip)(this) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 12.dp)) {
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = remember { SearchChangeHandler(searchQuery, employees, filteredEmployees) },
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                placeholder = { Text("搜索员工昵称或角色") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                trailingIcon = { ClearSearchIconContent(searchQuery, filteredEmployees, employees) },
                singleLine = true
            )
            // Order matters here. The spinner shows only while a load runs with nothing loaded
            // yet, so a reload keeps the old list on screen. After that, an error hides the list
            // even when older data exists, until a later load clears errorMessage.
            when {
                isLoading.value && employees.value.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    CircularProgressIndicator()
                }
                errorMessage.value != null -> Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // The !! is safe to rely on here because this branch is taken only after
                    // errorMessage was checked non-null in this same composition.
                    Text(errorMessage.value!!, color = Color.Gray)
                    // Retry reuses the remembered load handler, which clears errorMessage on a 200
                    // reply and so brings the list back.
                    Button(onClick = loadList, modifier = Modifier.padding(top = 12.dp)) { Text("重试") }
                }
                else -> LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = EmployeeItemsBlock(filteredEmployees, curEmployee, showEditDialog, editedName, actionEmployee, pendingAction, isStoreOwner)
                )
            }
        }
    }

    // The add dialog and its onAdded handler exist only while the flag is true. Because remember
    // sits inside this branch, every reopening creates a fresh handler.
    if (showAddEmployeeDialog.value) {
        val onAdded = remember {
            InviteQueryHandler(coroutineScope, employeeRepository, isLoading, employees, searchQuery, filteredEmployees, isStoreOwner, errorMessage)
        }
        // On a successful add, the dialog closes first, then onAdded runs, then a snackbar names
        // the user. The snackbar needs its own coroutine because showSnackbar suspends until the
        // message is dismissed or times out.
        AddEmployeeDialog(coroutineScope, employeeRepository, showAddEmployeeDialog) { user ->
            showAddEmployeeDialog.value = false
            onAdded(user)
            coroutineScope.launch { snackbarHostState.showSnackbar("已添加员工：${user.nickname}") }
        }
    }

    // Copied into a local val so the non-null smart cast holds inside the dialog lambdas. The save
    // request uses this captured employee even if curEmployee changes later.
    val editing = curEmployee.value
    if (showEditDialog.value && editing != null) {
        AlertDialog(
            onDismissRequest = EmployeeListCloseEditAction(showEditDialog, curEmployee),
            title = { Text("修改员工昵称") },
            text = { EmployeeListNameField(editedName)() },
            confirmButton = {
                TextButton(onClick = {
                    coroutineScope.launch {
                        // The edited name is trimmed before sending, so a name typed with spaces
                        // around it is saved without them, and a blank entry goes out as an empty
                        // string.
                        employeeRepository.eidtNickname(editing.msgId, editedName.value.trim())
                            .onSuccess { response ->
                                if (response.errorCode == "200") {
                                    EmployeeListCloseEditAction(showEditDialog, curEmployee)()
                                    // Reloading after a rename also keeps the current search,
                                    // because loadList reapplies the query.
                                    loadList()
                                } else {
                                    snackbarHostState.showSnackbar(response.msg)
                                }
                            }
                            .onFailure { snackbarHostState.showSnackbar(it.message ?: "网络请求失败") }
                    }
                }) { Text("保存") }
            },
            dismissButton = { EmployeeListCloseEditButton(showEditDialog, curEmployee)() }
        )
    }

    // Both states are read into locals so the null check and the dialog text see the same pair
    // within this composition.
    val target = actionEmployee.value
    val action = pendingAction.value
    if (target != null && action != null) {
        // A back press or outside tap runs DismissEmployeeActionDialog, which clears both states
        // and so removes the dialog. The confirm button receives every state that
        // executePendingAction needs.
        AlertDialog(
            onDismissRequest = DismissEmployeeActionDialog(pendingAction, actionEmployee),
            title = { Text("提示") },
            text = { Text(confirmText(action, target.nickname)) },
            confirmButton = {
                ExecuteButtonContent(
                    coroutineScope, actionEmployee, pendingAction, employeeRepository, snackbarHostState, isLoading,
                    employees, searchQuery, filteredEmployees, isStoreOwner, errorMessage, navController
                )()
            },
            dismissButton = { TextButton(onClick = ClearActionState(pendingAction, actionEmployee)) { Text("取消") } }
        )
    }
}

/**
 * Chooses the confirmation text for each action. The when has no else branch, so adding an
 * EmployeeAction value fails to compile until it gets a text here. QUIT_STORE ignores name because
 * it asks about the current user leaving.
 */
private fun confirmText(action: EmployeeAction, name: String): String = when (action) {
    EmployeeAction.CHANGE_OWNER -> "确定将店主转让给「$name」吗？转让后您将成为店长。"
    EmployeeAction.SET_MANAGER -> "确定将「$name」设为店长吗？"
    EmployeeAction.CANCEL_MANAGER -> "确定取消「$name」的店长身份吗？"
    EmployeeAction.QUIT_STORE -> "确定退出当前门店吗？"
    EmployeeAction.REMOVE_EMPLOYEE -> "确定将「$name」移出门店吗？"
}

/** 确认按钮文字 */
internal val executeButtonLabel: @Composable RowScope.() -> Unit = { Text("确定") }

/** 列表末尾留白 */
internal val employeeListFooter: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }

/** 添加员工弹窗：按手机号或用户编码查找用户，再逐个添加 */
@Composable
private fun AddEmployeeDialog(
    coroutineScope: CoroutineScope,
    employeeRepository: EmployeeRepository,
    showAddEmployeeDialog: MutableState<Boolean>,
    onAdded: (InviteQueryUserVo) -> Unit
) {
    // These states are local to the dialog and live only while AddEmployeeDialog is composed, so
    // closing it discards the query, the results and any error.
    val query = remember { mutableStateOf("") }
    val isSearching = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val results = remember { mutableStateOf(emptyList<InviteQueryUserVo>()) }
    // A back press, an outside tap and the 关闭 button all hide the dialog through
    // EmployeeListHideAddDialogAction on the same flag.
    AlertDialog(
        onDismissRequest = EmployeeListHideAddDialogAction(showAddEmployeeDialog),
        title = { Text("添加员工") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The keyboard's search key gets SearchKeyboardAction, built from the same states
                // that the 搜索 button passes to searchEmployees.
                OutlinedTextField(
                    value = query.value,
                    onValueChange = remember { SearchQueryChanged(query) },
                    label = { Text("手机号或用户编码") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(
                        onSearch = SearchKeyboardAction(coroutineScope, employeeRepository, errorMessage, query, isSearching, results)
                    )
                )
                // Old results stay listed below the spinner during a new search, because
                // searchEmployees replaces them only when a reply arrives.
                if (isSearching.value) CircularProgressIndicator()
                errorMessage.value?.let { Text(it, color = Color.Red, fontSize = 13.sp) }
                results.value.forEach { user ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(user.nickname, fontWeight = FontWeight.Medium)
                            // Phone and user code share one gray line, separated by two spaces, so
                            // similar nicknames can be told apart.
                            Text("${user.phone}  ${user.usercode}", fontSize = 12.sp, color = Color.Gray)
                        }
                        // Each found user row gets its own 添加 button, built with that user and the
                        // dialog's errorMessage.
                        TextButton(onClick = AddEmployeeAction(user, coroutineScope, employeeRepository, onAdded, errorMessage)) { Text("添加") }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { searchEmployees(coroutineScope, employeeRepository, errorMessage, query, isSearching, results) }) {
                Text("搜索")
            }
        },
        dismissButton = { TextButton(onClick = EmployeeListHideAddDialogAction(showAddEmployeeDialog)) { Text("关闭") } }
    )
}

/** 员工卡片：昵称、角色、录入数和最近登录；更多菜单里是可做的操作 */
@Composable
internal fun EmployeeItem(
    employee: Employee,
    onEdit: (Employee) -> Unit,
    isStoreOwner: Boolean,
    onChangeOwner: (Employee) -> Unit,
    onSetManager: (Employee) -> Unit,
    onCancelManager: (Employee) -> Unit,
    onQuitStore: (Employee) -> Unit = EmployeeItemQuitStoreNoOp,
    onRemoveEmployee: (Employee) -> Unit = EmployeeItemRemoveNoOp,
) {
    // The menu's open state is kept per card, so opening one card's menu leaves the others closed.
    val showMenu = remember { mutableStateOf(false) }
    // manages is true when the viewer owns the store and this card belongs to someone else, so an
    // owner never sees transfer, remove or manager entries on their own card.
    val manages = isStoreOwner && !employee.isSelf
    // mayQuit is true only on the viewer's own card, and only when they are not the owner. An
    // owner gets no quit entry while still marked as owner.
    val mayQuit = employee.isSelf && !employee.isStoreOwner
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(employee.nickname, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                    Text(
                        text = employee.storeRoleName + if (employee.isSelf) "（我）" else "",
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(start = 8.dp)
                    )
                }
                Text("累计录入 ${employee.inputCount} 条，今日 ${employee.todayInputCount} 条", fontSize = 12.sp, color = Color.Gray)
                Text("最近登录：${employee.lastLoginTime}", fontSize = 12.sp, color = Color.Gray)
            }
            // The menu button appears only when at least one entry can show: rename needs
            // isStoreOwner and quitting needs mayQuit. On their own card, an owner sees only 修改昵称.
            if (isStoreOwner || mayQuit) {
                Box {
                    IconButton(onClick = { showMenu.value = true }) {
                        Icon(Icons.Default.MoreVert, contentDescription = "${employee.nickname}的操作")
                    }
                    DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                        if (isStoreOwner) {
                            // Closes the menu before passing the employee to onEdit.
                            DropdownMenuItem(text = { Text("修改昵称") }, onClick = { showMenu.value = false; onEdit(employee) })
                        }
                        // The role code decides which manager entry shows: "clerk" offers 设为店长,
                        // "manager" offers 取消店长, and any other code offers neither.
                        if (manages && employee.storeRoleCode == "clerk") {
                            DropdownMenuItem(text = { Text("设为店长") }, onClick = EmployeeItemSetManagerAction(onSetManager, employee, showMenu))
                        }
                        if (manages && employee.storeRoleCode == "manager") {
                            DropdownMenuItem(text = { Text("取消店长") }, onClick = EmployeeItemCancelManagerAction(onCancelManager, employee, showMenu))
                        }
                        if (manages) {
                            DropdownMenuItem(text = { Text("转让店主") }, onClick = EmployeeItemChangeOwnerAction(onChangeOwner, employee, showMenu))
                            DropdownMenuItem(text = { Text("移除员工") }, onClick = EmployeeItemRemoveAction(onRemoveEmployee, employee, showMenu))
                        }
                        if (mayQuit) {
                            DropdownMenuItem(text = { Text("退出门店") }, onClick = EmployeeItemQuitStoreAction(onQuitStore, employee, showMenu))
                        }
                    }
                }
            }
        }
    }
}

/** 员工列表的加载与操作请求 */
internal object EmployeeListScreenCore {

    /** Marks [employee] for [action]; the confirmation dialog shows while both are set. */
    fun requestEmployeeAction(
        actionEmployee: MutableState<Employee?>,
        pendingAction: MutableState<EmployeeAction?>,
        action: EmployeeAction,
        employee: Employee,
    ) {
        // Sets both states. The confirmation dialog appears once both are non-null, and the
        // dismiss handler or executePendingAction clears them again.
        actionEmployee.value = employee
        pendingAction.value = action
    }

    /** Loads the store's staff, works out whether the user owns the store and applies the search. */
    fun loadList(
        coroutineScope: CoroutineScope,
        employeeRepository: EmployeeRepository,
        isLoading: MutableState<Boolean>,
        employees: MutableState<List<Employee>>,
        searchQuery: MutableState<String>,
        filteredEmployees: MutableState<List<Employee>>,
        isStoreOwner: MutableState<Boolean>,
        errorMessage: MutableState<String?>,
    ) {
        // isLoading stays true from just before the request until after the reply is handled,
        // whether it succeeded or failed.
        coroutineScope.launch {
            isLoading.value = true
            employeeRepository.getEmployeeList()
                .onSuccess { response ->
                    if (response.errorCode == "200") {
                        // A non-200 reply keeps the previous employees and only sets the error,
                        // which switches the screen to the error view.
                        employees.value = response.data
                        // Ownership is worked out from the list itself. It is true only when the
                        // entry marked isSelf is also marked isStoreOwner, so an empty list gives
                        // false.
                        isStoreOwner.value = response.data.any { it.isSelf && it.isStoreOwner }
                        errorMessage.value = null
                        // Refilters with the current query, so a reload keeps the user's search.
                        // applyFilter also writes that same query back to searchQuery.
                        applyFilter(searchQuery, employees, filteredEmployees, searchQuery.value)
                    } else {
                        errorMessage.value = response.msg
                    }
                }
                .onFailure { errorMessage.value = it.message ?: "网络请求失败" }
            isLoading.value = false
        }
    }
}

/** Shows the staff whose nickname or role holds [query]; a blank query shows them all. */
internal fun applyFilter(
    searchQuery: MutableState<String>,
    employees: MutableState<List<Employee>>,
    filteredEmployees: MutableState<List<Employee>>,
    query: String,
) {
    // Stores the raw query, spaces included, while matching below uses the trimmed key.
    searchQuery.value = query
    val key = query.trim()
    // Matching is a case-sensitive substring search on nickname or role name. For example, " 店长 "
    // trims to 店长 and keeps staff whose storeRoleName contains it, while "   " trims to empty and
    // shows everyone.
    filteredEmployees.value = if (key.isEmpty()) employees.value
    else employees.value.filter { it.nickname.contains(key) || it.storeRoleName.contains(key) }
}

/** Looks up users by the phone number or user code in [searchQuery]. */
internal fun searchEmployees(
    coroutineScope: CoroutineScope,
    employeeRepository: EmployeeRepository,
    errorMessage: MutableState<String?>,
    searchQuery: MutableState<String>,
    isLoading: MutableState<Boolean>,
    searchResults: MutableState<List<InviteQueryUserVo>>,
) {
    // Checked locally before any request. A query that fails both isMobileNo and isUserCode only
    // sets an error, and the earlier results stay listed.
    val query = searchQuery.value.trim()
    if (!isMobileNo(query) && !isUserCode(query)) {
        errorMessage.value = "请输入正确的手机号或用户编码"
        return
    }
    coroutineScope.launch {
        isLoading.value = true
        // The old error is cleared before the request so a stale message does not sit next to new
        // results.
        errorMessage.value = null
        employeeRepository.searchEmployee(query)
            .onSuccess { response ->
                searchResults.value = if (response.errorCode == "200") response.data else emptyList()
                if (response.errorCode != "200") errorMessage.value = response.msg
            }
            .onFailure { errorMessage.value = it.message ?: "网络请求失败" }
        isLoading.value = false
    }
}

/** Adds [employee] to the store by user code. */
internal fun addEmployee(
    coroutineScope: CoroutineScope,
    employeeRepository: EmployeeRepository,
    onAddSuccessedEmployee: (InviteQueryUserVo) -> Unit,
    errorMessage: MutableState<String?>,
    employee: InviteQueryUserVo,
) {
    coroutineScope.launch {
        // Adds by usercode alone; the phone number shown in the row is not sent. The success
        // callback runs only for "200", and every other outcome goes into the add dialog's
        // errorMessage.
        employeeRepository.addEmployee(employee.usercode)
            .onSuccess { response ->
                if (response.errorCode == "200") onAddSuccessedEmployee(employee) else errorMessage.value = response.msg
            }
            .onFailure { errorMessage.value = it.message ?: "网络请求失败" }
    }
}

/**
 * Runs the confirmed action on its employee and clears it. Quitting the store leaves for the store
 * list; the others reload the staff.
 */
internal fun executePendingAction(
    coroutineScope: CoroutineScope,
    actionEmployee: MutableState<Employee?>,
    pendingAction: MutableState<EmployeeAction?>,
    employeeRepository: EmployeeRepository,
    snackbarHostState: SnackbarHostState,
    isLoading: MutableState<Boolean>,
    employees: MutableState<List<Employee>>,
    searchQuery: MutableState<String>,
    filteredEmployees: MutableState<List<Employee>>,
    isStoreOwner: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    navController: NavController,
) {
    // Both values are read before clearing; if either state is already null, the call does
    // nothing.
    val employee = actionEmployee.value ?: return
    val action = pendingAction.value ?: return
    // Clearing before the request hides the dialog right away, and the local copies keep the
    // employee and action for the coroutine.
    ClearActionState(pendingAction, actionEmployee)()
    coroutineScope.launch {
        val result = when (action) {
            // Each reply is reduced to an (errorCode, msg) pair, so the one check below covers all
            // five whatever their response types. Owner transfer is keyed by uid, the other
            // actions by msgId, and cancelling a manager also sends storeRoleId.
            EmployeeAction.CHANGE_OWNER -> employeeRepository.changeOwner(employee.uid).map { it.errorCode to it.msg }
            EmployeeAction.SET_MANAGER -> employeeRepository.setStoreManager(employee.msgId).map { it.errorCode to it.msg }
            EmployeeAction.CANCEL_MANAGER ->
                employeeRepository.cancelUserRole(employee.msgId, employee.storeRoleId).map { it.errorCode to it.msg }
            EmployeeAction.QUIT_STORE -> employeeRepository.quitStore(employee.msgId).map { it.errorCode to it.msg }
            EmployeeAction.REMOVE_EMPLOYEE -> employeeRepository.removeEmployee(employee.msgId).map { it.errorCode to it.msg }
        }
        // A failed request becomes an empty code with the exception message, which fails the "200"
        // check and shows that message.
        val (code, msg) = result.getOrElse { "" to (it.message ?: "网络请求失败") }
        if (code != "200") {
            snackbarHostState.showSnackbar(msg)
        } else if (action == EmployeeAction.QUIT_STORE) {
            // Quitting goes to store_list and pops employee_list off the back stack, so back does
            // not return to the staff of a store the user has left.
            navController.navigate("store_list") { popUpTo("employee_list") { inclusive = true } }
        } else {
            // The reload launches its own coroutine in the same scope, so the success snackbar
            // shows while the list refreshes rather than after it.
            EmployeeListScreenCore.loadList(
                coroutineScope, employeeRepository, isLoading, employees, searchQuery, filteredEmployees, isStoreOwner, errorMessage
            )
            snackbarHostState.showSnackbar("操作成功")
        }
    }
}
