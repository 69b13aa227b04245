/*
 * Handles nullable action strings arriving on a flow for the add screen. A "refresh" value calls
 * loadGoodsInfo with the held repository, context, product code and Compose state holders. Any
 * non-null value is then cleared from the "action" key of the SavedStateHandle, marking it
 * consumed. Null values are skipped, so a null written back here is ignored if it is collected
 * again.
 */
package com.soldavex.mmt.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.SavedStateHandle
import com.soldavex.mmt.model.BatchInfo
import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.GoodsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class AddScreenActionCollector(
    private val code: String,
    private val handle: SavedStateHandle,
    private val coroutineScope: CoroutineScope,
    private val goodsRepository: GoodsRepository,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val goodsDetail: MutableState<ProductDetail?>,
    private val sellingPrice: MutableState<String>,
    private val costPrice: MutableState<String>,
    private val lastBatchInfo: MutableState<BatchInfo?>
) : FlowCollector<String?> {
    /**
     * Strings other than "refresh" trigger no load but still reach the reset below.
     */
    override suspend fun emit(value: String?) {
        if (value != null) {
            if (value == "refresh") {
                loadGoodsInfo(
                    coroutineScope,
                    goodsRepository,
                    context,
                    isLoading,
                    errorMessage,
                    goodsDetail,
                    sellingPrice,
                    costPrice,
                    lastBatchInfo,
                    code
                )
            }
            // Runs for every non-null value, known or not, so a leftover action key is reset
            // either way.
            handle["action"] = null
        }
    }
}
