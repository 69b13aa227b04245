/*
 * Handles clicks on the cost-price field as a plain () -> Unit object. A click outside edit mode
 * only turns edit mode on. A click in edit mode launches resetCostPriceRequest, which shares these
 * MutableState objects and turns edit mode off only after a successful save.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.repository.GoodsRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResetCostPriceClick(
    private val coroutineScope: CoroutineScope,
    private val isEditingInPrice: MutableState<Boolean>,
    private val goodsRepository: GoodsRepository,
    private val goodsId: String,
    private val costPrice: MutableState<String>,
    private val errorMessage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
                if (!isEditingInPrice.value) {
                    isEditingInPrice.value = true
                } else {

                    // invoke returns before the save finishes. On failure the edit flag stays
                    // true, so the next click sends the price again.
                    coroutineScope.launch {
                        resetCostPriceRequest(
                            goodsRepository = goodsRepository,
                            goodsId = goodsId,
                            costPrice = costPrice,
                            isEditingInPrice = isEditingInPrice,
                            errorMessage = errorMessage
                        )
                    }
                }
    }
}
