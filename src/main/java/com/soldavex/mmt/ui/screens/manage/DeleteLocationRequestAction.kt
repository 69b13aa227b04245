/*
 * Records which location the user asked to delete and raises the flag that shows the delete
 * confirmation dialog.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState

internal class DeleteLocationRequestAction(
    private val location: LocationItem,
    private val locationToDelete: MutableState<LocationItem?>,
    private val showDeleteDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() { locationToDelete.value = location
                showDeleteDialog.value = true }
}
