/*
 * Writes the tapped tab index into shared state without checking its range.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState

internal class VipForMenuScreenTabSelected(
    private val selectedTabIndex: MutableState<Int>
) : (Int) -> kotlin.Unit {
    override fun invoke(index: Int) {
        selectedTabIndex.value = index
    }
}
