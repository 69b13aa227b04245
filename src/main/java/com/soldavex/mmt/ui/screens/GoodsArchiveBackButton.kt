/*
 * Draws an IconButton that pops the navigation back stack on click and uses the shared
 * goodsArchiveBackIcon as its content.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * 返回按钮
 */
@Composable
internal fun GoodsArchiveBackButton(navController: NavController) {
    IconButton(
        onClick = GoodsArchiveBackAction(navController),
        content = goodsArchiveBackIcon
    )
}
