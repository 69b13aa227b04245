/*
 * Writes each new search text straight into the shared state, unchanged and unchecked.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class SearchTextChangeHandler(
    private val searchTextState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        searchTextState.value = it
    }
}
