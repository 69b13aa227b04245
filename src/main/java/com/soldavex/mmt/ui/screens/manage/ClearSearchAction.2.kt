package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState

/**
 * Empties the search text, so the field shows its placeholder again.
 */
internal class ClearSearchAction(
    private val searchText: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        searchText.value = ""
    }
}
