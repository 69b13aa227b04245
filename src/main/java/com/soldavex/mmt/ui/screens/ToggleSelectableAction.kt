/*
 * Flips the shared isSelectable flag on each invocation, turning selection mode on or off.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class ToggleSelectableAction(
    private val isSelectable: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isSelectable.value = !isSelectable.value
    }
}
