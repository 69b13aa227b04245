/*
 * Click handler that flips the isExpanded state, then copies the flipped value into
 * MyConfigPrefs.isExpanded so both match.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.utils.MyConfigPrefs

private class ExpandToggleClick(
    private val isExpanded: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
 isExpanded.value = !isExpanded.value
            MyConfigPrefs.isExpanded = isExpanded.value
    }
}
