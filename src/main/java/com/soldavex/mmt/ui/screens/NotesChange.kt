/*
 * Function object that writes each new text value it receives into the held notes state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class NotesChange(
    private val notes: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        notes.value = it
    }
}
