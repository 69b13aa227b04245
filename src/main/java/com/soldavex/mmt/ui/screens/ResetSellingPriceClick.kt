/*
 * Handles clicks on the selling-price field as a () -> Unit object, driven by isEditingOutPrice.
 * With the flag false, a click only sets it to true. With the flag true, a click launches
 * resetSellingPriceRequest, which clears the flag after a successful save or sets errorMessage
 * otherwise.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.repository.GoodsRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResetSellingPriceClick(
    private val coroutineScope: CoroutineScope,
    private val isEditingOutPrice: MutableState<Boolean>,
    private val goodsRepository: GoodsRepository,
    private val goodsId: String,
    private val sellingPrice: MutableState<String>,
    private val errorMessage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
                if (!isEditingOutPrice.value) {
                    isEditingOutPrice.value = true
                } else {
                    // Nothing is awaited here, so invoke returns at once. Until the save succeeds
                    // the flag stays true, and each further click starts another request.
                    coroutineScope.launch {
                        resetSellingPriceRequest(
                            goodsRepository = goodsRepository,
                            goodsId = goodsId,
                            sellingPrice = sellingPrice,
                            isEditingOutPrice = isEditingOutPrice,
                            errorMessage = errorMessage
                        )
                    }
                }
    }
}
