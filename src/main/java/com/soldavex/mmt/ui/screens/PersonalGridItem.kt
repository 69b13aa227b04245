package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/* List item of ProfileScreen showing the personal function grid */
@Composable
internal fun LazyItemScope.PersonalGridItem(navController: NavController) {
    // The same navController is passed down, so the grid's clicks, logout included, act on one
    // back stack.
    PersonalFunctionGrid(navController = navController)
}
