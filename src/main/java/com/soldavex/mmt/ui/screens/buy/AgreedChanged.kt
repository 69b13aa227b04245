/*
 * Callback that stores each checked flag it receives in the shared agreed state, unchanged.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState

// --- 协议 ---
private class AgreedChanged(private val agreed: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        agreed.value = checked
    }
}
