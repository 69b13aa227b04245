/*
 * Returns a handler that opens the add route for the loaded goods' barcode and does nothing while
 * goodsDetail is still null.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.soldavex.mmt.model.GoodsDetail
import com.soldavex.mmt.navigation.Routes

internal fun EditGoodsAction(
    goodsDetail: MutableState<GoodsDetail?>,
    navController: NavController
) = {
    goodsDetail.value?.let {
        // The trailing Unit makes the lambda return Unit whether or not navigation ran.
        navController.navigate(Routes.genAddRoute(it.goodsbarcode))
    }
    Unit
}
