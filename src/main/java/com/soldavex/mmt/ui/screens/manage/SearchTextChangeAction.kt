/*
 * Writes each new text from the search field into searchText, replacing the previous value.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState

internal class SearchTextChangeAction(
    private val searchText: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        searchText.value = it
    }
}
