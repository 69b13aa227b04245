/*
 * Click handler that restores one recycled item by launching restoreGoods in the given coroutine
 * scope, so invoke returns without waiting for the repository call.
 */
package com.soldavex.mmt.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.RecycleGoodsItem
import com.soldavex.mmt.repository.RecycleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RestoreGoodsAction(
    private val goods: RecycleGoodsItem,
    private val coroutineScope: CoroutineScope,
    private val recycleRepository: RecycleRepository,
    private val context: Context,
    private val recycledGoodsList: MutableState<List<RecycleGoodsItem>>,
) : () -> Unit {
    override fun invoke() {
        val gid = goods.itemid
        // A null, empty or blank id names no item to restore, so nothing is launched.
        if (gid.isNullOrBlank()) return
        coroutineScope.launch {
            restoreGoods(
                recycleRepository,
                gid,
                context,
                recycledGoodsList,
            )
        }
    }
}
