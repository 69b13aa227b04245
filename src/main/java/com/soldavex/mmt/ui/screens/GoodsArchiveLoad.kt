/*
 * Fetches the goods history for a code and publishes the outcome into Compose state holders.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.HistoryStoreGoodsItem
import com.soldavex.mmt.repository.GoodsRepository

internal suspend fun loadGoodsArchive(
    goodsRepository: GoodsRepository,
    code: String,
    recordsState: MutableState<List<HistoryStoreGoodsItem>>,
    errorMessageState: MutableState<String?>,
    isLoadingState: MutableState<Boolean>
) {
    // Two failure paths exist: an errorCode other than the string "200", and a failed Result. Both
    // set a message, leave records untouched and clear the loading flag.
    goodsRepository.getHistoryStoreGoodsList(code).fold(
        onSuccess = { response ->
            if (response.errorCode == "200") {
                recordsState.value = response.data
            } else {
                // Uses a fixed message when the server's msg is empty.
                errorMessageState.value =
                    if (response.msg.isNotEmpty()) response.msg else "查询失败"
            }
            isLoadingState.value = false
        },
        onFailure = {
            errorMessageState.value = it.message ?: "网络错误"
            isLoadingState.value = false
        }
    )
}
