/*
 * Click handler that pops the top destination off the navigation back stack.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

/**
 * 执行返回操作（对应 onClick 内联 lambda）
 */
internal class GoodsArchiveBackAction(private val navController: NavController) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
