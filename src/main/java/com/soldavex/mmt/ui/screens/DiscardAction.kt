/*
 * Builds a click handler that, when called, has dealGoodsStatus set the given goods to the DISCARD
 * status.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.soldavex.mmt.model.GoodsStatusType
import com.soldavex.mmt.repository.GoodsRepository

import kotlinx.coroutines.CoroutineScope

/**
 * The expression body returns a lambda, so nothing changes until the caller invokes the returned
 * function.
 */
internal fun DiscardAction(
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
        GoodsStatusType.DISCARD
    )
}
