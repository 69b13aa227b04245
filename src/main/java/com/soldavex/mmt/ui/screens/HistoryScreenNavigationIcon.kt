/*
 * Supplies the top bar's navigation icon as a composable function object holding the NavController
 * it acts on.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/** 顶栏导航按钮：点击返回上一页。 */
private class HistoryScreenNavigationIcon(
    private val navController: NavController
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Each tap pops the current destination off the NavController back stack.
        IconButton(
            onClick = { navController.popBackStack() },
            content = { Icon(Icons.Default.ArrowBack, contentDescription = null) }
        )
    }
}
