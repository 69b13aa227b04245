/*
 * Builds the location management list on the shared ConfigListScaffold. It loads locations into a
 * ConfigListState, filters them by the search box, and shows a delete confirmation whenever that
 * state holds an item to delete.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavController
import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.repository.StoreConfigRepository

/**
 * 库位管理：当前门店的库位列表，可搜索、新增、批量添加、改名和删除
 */
@Composable
fun LocationListScreen(navController: NavController) {
    val coroutineScope = rememberCoroutineScope()
    val storeConfigRepository = remember { StoreConfigRepository.getInstance() }
    val state = rememberConfigListState {
        // Null data becomes an empty list, a null id becomes 0 and a null name an empty string, so
        // the cards never see nulls.
        storeConfigRepository.getLocationList().map { response ->
            BaseResponse(response.errorCode, response.msg) to response.data.orEmpty().map { LocationItem(it.id ?: 0, it.name.orEmpty()) }
        }
    }
    // The filter runs on every recomposition. A trimmed search of " A1 " matches "A1-03",
    // case-sensitively, and empty text keeps every item.
    ConfigListScaffold(
        title = "库位管理",
        state = state,
        navigationIcon = { TopBarBackIcon(navController)() },
        onBatch = NavigateToBatchAction(navController),
        onAdd = NavigateToNewLocationAction(navController),
        searchField = { SearchField(state.searchText)(this) },
        content = LocationListContent(
            state.items.value.filter { it.name.contains(state.searchText.value.trim()) }, state.toDelete, state.showDeleteDialog, navController
        )
    )
    // Read into a local so the null check can smart-cast, which a MutableState's value does not
    // allow.
    val pending = state.toDelete.value
    if (state.showDeleteDialog.value && pending != null) {
        DeleteItemDialog(
            text = "确定删除库位「${pending.name}」吗？已录入商品上的库位记录不受影响。",
            onConfirm = LocationDeleteConfirmAction(state.toDelete, coroutineScope, storeConfigRepository, state.items, state.showDeleteDialog),
            onDismiss = DismissDeleteDialogAction(state.showDeleteDialog, state.toDelete)
        )
    }
}
