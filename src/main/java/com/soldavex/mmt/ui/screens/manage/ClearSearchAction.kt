/*
 * Empties the shared search text, so any field bound to it shows blank.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState

internal class ClearSearchAction(
    private val searchText: MutableState<String>
) : Function0<Unit> {
    override fun invoke() { searchText.value = "" }
}
