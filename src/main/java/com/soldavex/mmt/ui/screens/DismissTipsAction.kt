/*
 * Callable that hides the tips by writing false to the shared flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class DismissTipsAction(
    private val showTips: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showTips.value = false
    }
}
