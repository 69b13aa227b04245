/*
 * Callback that closes the clear-expired dialog opened by the two expired-filter apply actions.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class HideClearExpiredMineDialogAction(

    private val showClearExpiredMineDialogState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showClearExpiredMineDialogState.value = false

    }
}
