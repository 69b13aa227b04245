/*
 * Shared state, list scaffolding, cards, delete handling and save forms for the location and
 * supplier screens. rememberConfigListState fills a ConfigListState, which ConfigListScaffold
 * reads to choose between spinner, error and list. The same state's toDelete and showDeleteDialog
 * fields gate DeleteItemDialog. deleteConfigItem drops a row only after the server accepts the
 * delete. NameFormScreen checks for blank input, saves through the function it is given and pops
 * back on success. BatchAddScreen trims each line, drops empty ones and joins the rest with
 * commas, so the lines A1, a blank line and " B2 " become "A1,B2".
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistAdd
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.repository.StoreConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
 * 库位、供应商页面共用的部分：列表页骨架、卡片、删除确认，以及单个输入框的保存表单。
 */

/** 列表页的状态：条目、搜索词、加载和错误，以及待删除的条目 */
internal class ConfigListState<T> {
    /**
     * Each field is its own snapshot state, so composables recompose only where they read the one
     * that changed. The instance itself is kept alive by rememberConfigListState.
     */
    val items = mutableStateOf(emptyList<T>())
    val searchText = mutableStateOf("")
    /**
     * Starts true so the spinner shows until the first load finishes, whether it succeeds or not.
     */
    val isLoading = mutableStateOf(true)
    val errorMessage = mutableStateOf<String?>(null)
    /**
     * LocationListScreen shows its dialog only when both this item and showDeleteDialog are set.
     */
    val toDelete = mutableStateOf<T?>(null)
    val showDeleteDialog = mutableStateOf(false)
}

/**
 * The list's state, loaded each time the screen shows (so it reflects what an editor saved). A
 * refusal or a failed request becomes the error shown in place of the list.
 */
@Composable
internal fun <T> rememberConfigListState(load: suspend () -> Result<Pair<BaseResponse, List<T>>>): ConfigListState<T> {
    // remember keeps one state object across recompositions, so the loaded items survive redraws.
    val state = remember { ConfigListState<T>() }
    LaunchedEffect(Unit) {
        // Only errorCode "200" fills items. Any other code puts response.msg in errorMessage and
        // leaves items empty, and a failure uses the exception message or 网络请求失败.
        load()
            .onSuccess { (response, items) ->
                if (response.errorCode == "200") state.items.value = items else state.errorMessage.value = response.msg
            }
            .onFailure { state.errorMessage.value = it.message ?: "网络请求失败" }
        // Cleared after either outcome, so the scaffold moves from the spinner to the list or the
        // error.
        state.isLoading.value = false
    }
    return state
}

/** 列表页：顶栏（返回、批量添加、新增）、搜索框，下面是加载中、错误提示或列表 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ConfigListScaffold(
    title: String,
    state: ConfigListState<*>,
    navigationIcon: @Composable () -> Unit,
    onBatch: () -> Unit,
    onAdd: () -> Unit,
    searchField: @Composable ColumnScope.() -> Unit,
    content: LazyListScope.() -> Unit
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title, color = Color.White) },
                navigationIcon = navigationIcon,
                actions = {
                    IconButton(onClick = onBatch) { Icon(Icons.AutoMirrored.Filled.PlaylistAdd, "批量添加", tint = Color.White) }
                    IconButton(onClick = onAdd) { Icon(Icons.Default.Add, "新增", tint = Color.White) }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 12.dp)) {
            // searchField needs a ColumnScope receiver, which this inner Column supplies. The
            // field stays visible while loading and on error.
            Box(Modifier.padding(vertical = 8.dp)) { Column(content = searchField) }
            // Copied to a local so the != null branch can smart-cast it.
            val errorMessage = state.errorMessage.value
            // Order matters: loading takes precedence over the error and the error over the list,
            // so the list shows only after a load that set no error.
            when {
                state.isLoading.value -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
                errorMessage != null -> Text(errorMessage, color = Color.Gray, modifier = Modifier.padding(24.dp))
                else -> LazyColumn(content = content)
            }
        }
    }
}

/** 序号、名称，以及编辑和删除按钮 */
@Composable
private fun NamedItemCard(name: String, no: Int, onEdit: () -> Unit, onDelete: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(start = 16.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            // The number passed in is shown with a trailing dot, e.g. 3 gives "3.".
            Text("$no.", color = Color.Gray, modifier = Modifier.padding(end = 12.dp))
            Text(name, fontSize = 16.sp, modifier = Modifier.weight(1f))
            // Both button descriptions include the name, e.g. 编辑A1 and 删除A1, so screen readers can
            // tell the rows apart.
            IconButton(onClick = onEdit) { Icon(Icons.Default.Edit, "编辑$name") }
            IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, "删除$name", tint = Color(0xFFD32F2F)) }
        }
    }
}

/**
 * Location and supplier cards differ only in which item's name and number they pass.
 */
@Composable
internal fun LocationItemCard(location: LocationItem, no: Int, onEdit: () -> Unit, onDelete: () -> Unit) =
    NamedItemCard(location.name, no, onEdit, onDelete)

@Composable
internal fun SupplierItemCard(supplier: SupplierItem, displayNumber: Int, onEdit: () -> Unit, onDelete: () -> Unit) =
    NamedItemCard(supplier.name, displayNumber, onEdit, onDelete)

/** 删除前确认 */
@Composable
internal fun DeleteItemDialog(text: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Tapping outside or pressing back calls onDismiss, the same as 取消. The 删除 button only calls
    // onConfirm, so that callback must also hide the dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("确认删除") },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onConfirm) { Text("删除", color = Color(0xFFD32F2F)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } }
    )
}

/** Deletes [id] on the server, then drops [item] from [items]; a refusal leaves the list as it is. */
internal fun <T> deleteConfigItem(
    coroutineScope: CoroutineScope,
    storeConfigRepository: StoreConfigRepository,
    items: MutableState<List<T>>,
    item: T,
    id: Int
) {
    // Runs in the caller's scope, so that scope decides whether the request can outlive the
    // screen.
    coroutineScope.launch {
        // A refused code or a failed request changes nothing and shows no message. minus builds a
        // new list without the first element equal to item, and assigning that new list is what
        // notifies readers of the state.
        storeConfigRepository.delete(id).onSuccess { response ->
            if (response.errorCode == "200") items.value = items.value - item
        }
    }
}

internal fun deleteLocation(
    coroutineScope: CoroutineScope,
    storeConfigRepository: StoreConfigRepository,
    locations: MutableState<List<LocationItem>>,
    location: LocationItem
) = deleteConfigItem(coroutineScope, storeConfigRepository, locations, location, location.id)

internal fun deleteSupplier(
    coroutineScope: CoroutineScope,
    storeConfigRepository: StoreConfigRepository,
    suppliers: MutableState<List<SupplierItem>>,
    supplier: SupplierItem
) = deleteConfigItem(coroutineScope, storeConfigRepository, suppliers, supplier, supplier.id)

/**
 * 单个输入框的保存页（新增、改名、批量添加）。A blank entry shows [emptyMessage] without asking
 * the server; a saved one returns to the list, a refused one shows the server's message.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun NameFormScreen(
    navController: NavController,
    title: String,
    label: String,
    emptyMessage: String,
    initial: String = "",
    singleLine: Boolean = true,
    save: suspend (String) -> Result<BaseResponse>
) {
    // Seeded once with the trimmed initial value, e.g. "  A区 " gives "A区". Because of remember, a
    // later change to initial does not reset the field.
    val text = remember { mutableStateOf(initial.trim()) }
    // Disables the button and swaps its label to 保存中... while a save runs.
    val isSaving = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    val coroutineScope = rememberCoroutineScope()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = { TopBarBackIcon(navController)() }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Any edit clears the shown message, and multi-line mode, used by batch add, starts
            // six lines tall.
            OutlinedTextField(
                value = text.value,
                onValueChange = { text.value = it; message.value = null },
                label = { Text(label) },
                singleLine = singleLine,
                minLines = if (singleLine) 1 else 6,
                modifier = Modifier.fillMaxWidth()
            )
            message.value?.let { Text(it, color = Color(0xFFD32F2F)) }
            // Text that is blank, including only spaces or newlines, is rejected here without a
            // request.
            Button(
                onClick = {
                    if (text.value.isBlank()) {
                        message.value = emptyMessage
                    } else {
                        coroutineScope.launch {
                            isSaving.value = true
                            // Saves the trimmed text. errorCode "200" pops back, any other code
                            // shows response.msg, and a failure shows its exception message or
                            // 网络请求失败.
                            save(text.value.trim())
                                .onSuccess { if (it.errorCode == "200") navController.popBackStack() else message.value = it.msg }
                                .onFailure { message.value = it.message ?: "网络请求失败" }
                            // Reset after either outcome, so a refused save can be edited and
                            // retried.
                            isSaving.value = false
                        }
                    }
                },
                enabled = !isSaving.value,
                modifier = Modifier.fillMaxWidth()
            ) { Text(if (isSaving.value) "保存中..." else "保存") }
        }
    }
}

/** 批量添加：每行一个名称 */
@Composable
internal fun BatchAddScreen(navController: NavController, what: String, save: suspend (String) -> Result<BaseResponse>) =
    NameFormScreen(
        navController = navController,
        title = "批量添加$what",
        label = "${what}名称（每行一个）",
        emptyMessage = "请至少输入一个${what}名称",
        singleLine = false
    ) { text -> save(text.lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString(",")) }
