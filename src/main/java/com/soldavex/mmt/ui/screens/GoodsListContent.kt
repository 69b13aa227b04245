/*
 * Builds the rows of the product list from the current UI state: one GoodsItem plus a divider for
 * each product, then a footer, then a loading row while loading. An instance is passed as the
 * LazyListScope content lambda. Row actions either navigate through NavController or call the view
 * model. The parent owns openedKey, so all rows share which one is open.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import com.soldavex.mmt.navigation.Routes
import com.soldavex.mmt.ui.components.GoodsItem
import com.soldavex.mmt.viewmodel.ProductListUiState
import com.soldavex.mmt.viewmodel.ProductListViewModel

/**
 * 商品列表内容
 * LazyColumn 的列表项逻辑
 */
internal class GoodsListContent(
    private val uiState: State<ProductListUiState>,
    private val selectionUpdateTrigger: MutableIntState,
    private val openedKey: String?, // 由父级状态传递
    private val setOpenedKey: (k: String?) -> Unit,
    private val sortKey: MutableIntState,
    private val showBatchOperation: MutableState<Boolean>,
    private val navController: NavController,
    private val viewModel: ProductListViewModel
) : (LazyListScope) -> Unit {
    override operator fun invoke(lazyColumn: LazyListScope) {
        // Taken once per call, so the key lambda and the row lambda both index this same snapshot.
        val goodsList = uiState.value.goodsList
        // Keys come from GoodsItemIdKey of each entry, so Compose can keep row state when the list
        // reorders; equal keys make LazyColumn throw.
        lazyColumn.items(
            count = goodsList.size,
            key = { GoodsItemIdKey(goodsList[it]) },
            contentType = { null }
        ) { index ->
            val goods = goodsList[index]
            // A selection change only increments selectionUpdateTrigger, which gives the parent a
            // changing value to observe.
            GoodsItem(
                goods = goods,
                sortKey = sortKey.intValue,
                isBatchMode = showBatchOperation.value,
                onClick = { navController.navigate(Routes.genDetailsRoute(goods.itemid)) },
                onLongClick = { navController.navigate(Routes.genHistoryRoute(it)) },
                onSelectionChanged = { itemId, isSelected ->
                    selectionUpdateTrigger.intValue += 1
                },
                onCopy = { navController.navigate(Routes.genAddRoute(it.goodsbarcode)) },
                onToNear = { viewModel.toNear(it.itemid) },
                onOffShelf = { viewModel.offShelf(it.itemid) },
                onSellOut = { viewModel.sellOut(it.itemid) },
                onDelete = { viewModel.delete(it.itemid) },
                openedKey = openedKey,
                onOpenChange = setOpenedKey
            )
            
            
            // 分隔线样式
            Divider(
                color = Color.Gray.copy(alpha = 0.3f)
            )
        }

        // 列表底部
        lazyColumn.item { GoodsListFooter() }
        
        // 底部加载指示器
        when {
            // This row is added after the footer, so it shows below it and only while isLoading is
            // true.
            uiState.value.isLoading -> lazyColumn.item { LoadingIndicator() }
        }
    }
}
