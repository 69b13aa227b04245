/*
 * Provides the location add-or-rename screen and the batch-add screen as thin settings over the
 * shared NameFormScreen and BatchAddScreen, each choosing which repository call saves the text.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.soldavex.mmt.repository.StoreConfigRepository

/**
 * 新增或修改库位：locationId 为 0 时新增，否则改名
 */
@Composable
fun LocationEditScreen(navController: NavController, locationId: String = "0", locationName: String = "") {
    val storeConfigRepository = remember { StoreConfigRepository.getInstance() }
    // A missing or non-numeric id such as "abc" becomes 0, which selects add mode.
    val id = locationId.toIntOrNull() ?: 0
    NameFormScreen(
        navController = navController,
        title = if (id == 0) "新增库位" else "编辑库位",
        label = "库位名称",
        emptyMessage = "库位名称不能为空",
        initial = locationName
    ) { name ->
        if (id == 0) storeConfigRepository.addLocation(name) else storeConfigRepository.update(id, name)
    }
}

/** 批量添加库位 */
@Composable
fun LocationBatchScreen(navController: NavController) {
    val storeConfigRepository = remember { StoreConfigRepository.getInstance() }
    // addBatchLocation receives the entered names joined by commas, e.g. "A1,B2".
    BatchAddScreen(navController, "库位", storeConfigRepository::addBatchLocation)
}
