/*
 * Callback that hides the batch-operation UI by clearing its shared visibility state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class HideBatchOperationAction(

    private val showBatchOperationState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showBatchOperationState.value = false

    }
}
