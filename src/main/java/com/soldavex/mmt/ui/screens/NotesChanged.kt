/*
 * Callback that writes each new notes text straight into the shared notes state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class NotesChanged(
    private val notes: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        notes.value = it
    }
}
