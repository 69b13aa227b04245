/*
 * Loads the store's suppliers from StoreConfigRepository into a shared list state and shows them
 * in the config-list scaffold, filtered by the search box, with a confirmation dialog before a
 * delete. The scaffold's rows and the delete actions read and write the same state holders, and
 * the batch screen reuses the generic batch-add screen.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavController
import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.repository.StoreConfigRepository

/**
 * 供应商管理：当前门店的供应商列表，可搜索、新增、批量添加、修改和删除
 */
@Composable
fun SupplierListScreen(navController: NavController) {
    val coroutineScope = rememberCoroutineScope()
    val storeConfigRepository = remember { StoreConfigRepository.getInstance() }
    // The loader reduces each response to its code and message plus SupplierItems. Missing data
    // gives an empty list, a null id becomes 0 and a null name an empty string.
    val state = rememberConfigListState {
        storeConfigRepository.getSupplierList().map { response ->
            BaseResponse(response.errorCode, response.msg) to response.data.orEmpty().map { SupplierItem(it.id ?: 0, it.name.orEmpty()) }
        }
    }
    // A blank search keeps every supplier, since contains("") is true. Otherwise a name must
    // contain the trimmed text, so " 鲜 " matches like "鲜".
    ConfigListScaffold(
        title = "供应商管理",
        state = state,
        navigationIcon = { TopBarNavIcon(navController)() },
        onBatch = NavigateBatchAction(navController),
        onAdd = NavigateNewSupplierAction(navController),
        searchField = { SearchFieldContent(state.searchText)(this) },
        content = SupplierLazyColumnContent(
            state.items.value.filter { it.name.contains(state.searchText.value.trim()) }, state.toDelete, state.showDeleteDialog, navController
        )
    )
    // Read into a local so the null check below smart-casts it for the dialog text.
    val pending = state.toDelete.value
    if (state.showDeleteDialog.value && pending != null) {
        DeleteItemDialog(
            text = "确定删除供应商「${pending.name}」吗？已录入商品上的供应商记录不受影响。",
            onConfirm = DeleteConfirmAction(state.toDelete, coroutineScope, storeConfigRepository, state.items, state.showDeleteDialog),
            onDismiss = DismissSupplierDeleteDialogAction(state.showDeleteDialog, state.toDelete)
        )
    }
}

/** 批量添加供应商 */
@Composable
fun SupplierBatchScreen(navController: NavController) {
    val storeConfigRepository = remember { StoreConfigRepository.getInstance() }
    BatchAddScreen(navController, "供应商", storeConfigRepository::addBatchSupplier)
}
