/*
 * Hides the delete dialog and clears the pending location, leaving the same state a completed
 * deletion leaves behind.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState

internal class DismissDeleteDialogAction(
    private val showDeleteDialog: MutableState<Boolean>,
    private val locationToDelete: MutableState<LocationItem?>
) : Function0<Unit> {
    override fun invoke() { showDeleteDialog.value = false
                locationToDelete.value = null }
}
