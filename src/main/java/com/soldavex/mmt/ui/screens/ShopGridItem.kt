package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/* List item of ProfileScreen showing the shop function grid */
@Composable
internal fun LazyItemScope.ShopGridItem(navController: NavController) {
    // The same navController is passed down, so all grid clicks share one back stack.
    ShopFunctionGrid(navController = navController)
}
