/*
 * Handles clicks on the note field as a () -> Unit object. The first click opens editing and makes
 * no request. A later click while editing starts resetNoteRequest in the given scope. That request
 * ends editing on success, or fills errorMessage and leaves editing open.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.repository.GoodsRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResetNoteClick(
    private val coroutineScope: CoroutineScope,
    private val isEditingNote: MutableState<Boolean>,
    private val goodsRepository: GoodsRepository,
    private val goodsId: String,
    private val notes: MutableState<String>,
    private val errorMessage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
                if (!isEditingNote.value) {
                    isEditingNote.value = true
                } else {
                    // The save runs in the background, so invoke returns at once. Only the request
                    // itself changes isEditingNote back to false.
                    coroutineScope.launch {
                        resetNoteRequest(
                            goodsRepository = goodsRepository,
                            goodsId = goodsId,
                            notes = notes,
                            isEditingNote = isEditingNote,
                            errorMessage = errorMessage
                        )
                    }
                }
    }
}
