/*
 * Writes each new text from the search field into the shared search state unchanged.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState

internal class SearchTextChangedAction(
    private val searchText: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(text: String) { searchText.value = text }
}
