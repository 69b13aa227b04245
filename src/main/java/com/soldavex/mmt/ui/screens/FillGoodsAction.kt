/*
 * Click handler that navigates to the fill-goods route built from the product code it was created
 * with.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController
import com.soldavex.mmt.navigation.Routes

internal class FillGoodsAction(
    private val navController: NavController,
    private val code: String,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Routes.genFillGoodsRoute(code))
    }
}
