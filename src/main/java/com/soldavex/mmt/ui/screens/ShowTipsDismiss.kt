/*
 * Dismiss callback that hides the tips by setting showTips to false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class ShowTipsDismiss(private val showTips: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showTips.value = false
    }
}
