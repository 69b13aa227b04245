/*
 * Wraps an optional NavController so that calling invoke from a composable emits a back button,
 * which pops the back stack when clicked.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * 板块：VipRenewalScreen 内部组合，构建返回按钮，点击时返回上一页
 */
internal class NavIconContent(
    private val navController: NavController?
) {
    @Composable
    fun invoke() {
        // A null controller still shows the button, but clicks then do nothing.
        IconButton(
            onClick = { navController?.popBackStack() },
            content = {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null
                )
            }
        )
    }
}
