/*
 * Draws a back-arrow icon button whose click pops the given NavController's back stack, returning
 * to the previous destination.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * 详情页返回按钮，点击后返回上一页。
 */
internal class DetailsBackIcon(
    private val navController: NavController
) {
    @Composable
    operator fun invoke() {
        // popBackStack returns false and changes nothing when there is no earlier entry to go back
        // to.
        IconButton(
            onClick = { navController.popBackStack() }
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
        }
    }
}
