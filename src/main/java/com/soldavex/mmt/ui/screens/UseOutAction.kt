/*
 * Builds a click handler that, when called, has dealGoodsStatus set the given goods to the USEOUT
 * status.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.soldavex.mmt.model.GoodsStatusType
import com.soldavex.mmt.repository.GoodsRepository

import kotlinx.coroutines.CoroutineScope

/**
 * The trailing Unit fixes the lambda's return type at Unit whatever dealGoodsStatus returns.
 * Nothing runs until the returned function is invoked.
 */
internal fun UseOutAction(
    coroutineScope: CoroutineScope,
    goodsRepository: GoodsRepository,
    goodsId: String,
    navController: NavController,
    errorMessage: MutableState<String?>
) = {
    dealGoodsStatus(
        coroutineScope,
        goodsRepository,
        goodsId,
        navController,
        errorMessage,
        GoodsStatusType.USEOUT
    )
    Unit
}
