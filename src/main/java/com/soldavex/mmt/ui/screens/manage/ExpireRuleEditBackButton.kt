/*
 * Draws a white back-arrow icon button for use as a composable slot, such as a top bar's
 * navigation icon. A click runs ExpireRuleEditBackAction, which pops the back stack.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController

internal class ExpireRuleEditBackButton(
    private val navController: NavController,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A new action object is created on each recomposition. It holds only the NavController,
        // so every such instance does the same pop.
        IconButton(onClick = ExpireRuleEditBackAction(navController)) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回",
                tint = Color.White
            )
        }
    }
}
