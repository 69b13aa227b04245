/*
 * Asks the repository to restore one recycled item by its id, then reports the outcome with a
 * short toast.
 */
package com.soldavex.mmt.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.RecycleGoodsItem
import com.soldavex.mmt.repository.RecycleRepository

internal suspend fun restoreGoods(
    repository: RecycleRepository,
    gid: String,
    context: Context,
    recycledGoodsList: MutableState<List<RecycleGoodsItem>>,
) {
    val retoreResult = repository.retoreGoodsByID(gid)
    if (retoreResult.isSuccess) {
        Toast.makeText(context, "已恢复", Toast.LENGTH_SHORT).show()
        // Writing a filtered copy into the state removes every entry with that id and lets readers
        // of the state see the change.
        val newRecycledGoods =
            recycledGoodsList.value.filter { existingGoods -> existingGoods.itemid != gid }
        recycledGoodsList.value = newRecycledGoods
    }
    retoreResult.exceptionOrNull()?.let {
        Toast.makeText(context, it.message ?: "恢复失败", Toast.LENGTH_SHORT).show()
    }
}
