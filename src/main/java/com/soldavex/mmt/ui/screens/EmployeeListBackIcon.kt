/*
 * Composable navigation icon that draws a white back arrow button whose click goes to
 * EmployeeListBackAction with the same, possibly null, controller.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController

/** [EmployeeListScreen] 中顶栏返回箭头 Icon 的 navigationIcon */
internal class EmployeeListBackIcon(
    private val navController: NavController?,
) {
    @Composable
    operator fun invoke() {
        // A new action object is built on each recomposition, since it is not wrapped in remember.
        IconButton(onClick = EmployeeListBackAction(navController)) {
            // The description is the label read by accessibility services.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = Color.White)
        }
    }
}
