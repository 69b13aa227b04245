/*
 * Renders the goods list screen and lets it set a batch-mode flag that lives in a MutableState
 * owned by whoever builds this route, so code outside this destination can read the flag.
 */
package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.GoodsListScreen

// 物品列表
internal class GoodsListRoute(
    private val navController: NavHostController,
    private val isBatchModeState: MutableState<Boolean>
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // This is remembered and keyed on the state object, so recomposition reuses one callback,
        // and a different MutableState instance produces a new lambda.
        val onBatchModeChange = remember(isBatchModeState) {
            { enabled: Boolean -> isBatchModeState.value = enabled }
        }
        GoodsListScreen(navController = navController, onBatchModeChange = onBatchModeChange)
    }
}
