/*
 * Turns clicks on the location field into a two-step edit. Flags in shared Compose state record
 * whether editing is on and whether the selector is shown. A click while editing saves the current
 * location for this goods id through the repository in a coroutine, and it leaves edit mode only
 * when the reply's errorCode is "200".
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.GoodsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DetailsLocationClick(
    private val coroutineScope: CoroutineScope,
    private val isEditingLocationState: MutableState<Boolean>,
    private val isShowLocationSelectorState: MutableState<Boolean>,
    private val goodsRepository: GoodsRepository,
    private val goodsId: String,
    private val locationState: MutableState<String>,
    private val errorMessageState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // First click enters edit mode and opens the selector; the next click saves.
        if (!isEditingLocationState.value) {
            isEditingLocationState.value = true
            isShowLocationSelectorState.value = true
        } else {
            // The location is read inside the launched coroutine, so the value sent is whatever it
            // holds when the coroutine runs.
            coroutineScope.launch {
                goodsRepository.resetLocation(
                    goodsId = goodsId,
                    location = locationState.value
                ).onSuccess { response ->
                    if (response.errorCode == "200") {
                        isEditingLocationState.value = false
                    } else {
                        // A non-"200" reply and a failed call both leave edit mode on and fall
                        // back to a fixed message when none is given.
                        errorMessageState.value = response.msg ?: "保存失败"
                    }
                }.onFailure { error ->
                    errorMessageState.value = error.message ?: "保存失败"
                }
            }
        }
    }
}
