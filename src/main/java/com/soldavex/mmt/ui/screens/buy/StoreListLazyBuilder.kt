/*
 * Builds the store list's lazy content from the stores in the current UI state, with an 8dp spacer
 * before and after the rows. Each row's navigation callbacks store the row's store in
 * GlobalData.selectedStore before navigating, so the destination screen finds it already set. The
 * switch action stores the store there as well, selects it in the view model, then calls
 * switchStore with the shared isSwitching and switchCountdown states.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.soldavex.mmt.repository.StoreRepository
import com.soldavex.mmt.utils.GlobalData

import kotlinx.coroutines.CoroutineScope

// Fills the store list: a leading item, one StoreItemView per store and a trailing item.
internal class StoreListLazyBuilder(
    private val uiState: State<StoreListUiState>,
    private val navController: NavController,
    private val viewModel: StoreListViewModel,
    private val coroutineScope: CoroutineScope,
    private val storeRepository: StoreRepository,
    private val isSwitching: MutableState<Boolean>,
    private val switchCountdown: MutableState<Int>
) : (LazyListScope) -> Unit {
    override fun invoke(LazyColumn: LazyListScope) {
        LazyColumn.item { Spacer(modifier = Modifier.height(8.dp)) }
        // The list is read once here, so the item count and every row's index lookup use the same
        // list, even if the state changes later.
        val stores = this.uiState.value.stores
        // With key null, rows are keyed by position. The lookup's selector returns null for every
        // index, so all rows share one content type.
        LazyColumn.items(
            count = stores.size,
            key = null,
            contentType = StoreListKeyLookup({ null }, stores),
            itemContent = { index ->
                val store = stores.get(index)
                StoreItemView(
                    store = store,
                    onVipMenuClick = { GlobalData.selectedStore = store; navController.navigate("vip_menu"); },
                    onVipUpgradeClick = { GlobalData.selectedStore = store; navController.navigate("vip_upgrade"); },
                    onVipDegradeClick = { GlobalData.selectedStore = store; navController.navigate("vip_degrade"); },
                    onSelectClick = { viewModel.selectStore(store.storeId); },
                    onSwitchClick = { GlobalData.selectedStore = store;viewModel.selectStore(store.storeId);switchStore(coroutineScope, storeRepository, isSwitching, switchCountdown, store.storeId); },
                    onDeleteClick = {},
                    onEmployeeClick = {
                        GlobalData.selectedStore = store;
                        navController.navigate("employee_list");
                    },
                    onVipRenewalClick = {
                        GlobalData.selectedStore = store;
                        navController.navigate("vip_renewal");
                    }
                )
            }
        )
        LazyColumn.item { Spacer(modifier = Modifier.height(8.dp)) }
    }

}
