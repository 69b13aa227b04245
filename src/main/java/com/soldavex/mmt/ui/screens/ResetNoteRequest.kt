/*
 * Sends the current note text to the repository's resetNote call. A "200" errorCode closes note
 * editing, and any other code or a thrown failure is written to errorMessage.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.repository.GoodsRepository

// 保存备注
internal suspend fun resetNoteRequest(
    goodsRepository: GoodsRepository,
    goodsId: String,
    notes: MutableState<String>,
    isEditingNote: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {

    // The text is read once, before the suspend call, so typing during the save does not change
    // what is sent.
    val notes = notes.value

    val result = goodsRepository.resetNote(
        goodsId = goodsId,
        note = notes
    )

    result.onSuccess { response ->
        if (response.errorCode == "200") {
            isEditingNote.value = false
        } else {
            // If msg is null, the fixed fallback text is used so the error state still becomes
            // non-null.
            errorMessage.value = response.msg ?: "保存失败"
        }
    }.onFailure { e ->
        errorMessage.value = e.message ?: "保存失败"
    }
}
