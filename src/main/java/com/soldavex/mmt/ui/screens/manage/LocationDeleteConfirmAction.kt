/*
 * Carries out a confirmed deletion by handing the pending location to deleteLocation together with
 * the scope, repository and list state, then closing the dialog.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.StoreConfigRepository
import kotlinx.coroutines.CoroutineScope

internal class LocationDeleteConfirmAction(
    private val locationToDelete: MutableState<LocationItem?>,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val storeConfigRepository: StoreConfigRepository,
    private val locations: MutableState<List<LocationItem>>,
    private val showDeleteDialog: MutableState<Boolean>
) : Function0<Unit> {
    /**
     * The pending location must be set when this runs, or the null assertion throws before the
     * dialog state changes; it is read before being cleared, since clearing first would leave
     * nothing to pass.
     */
    override fun invoke() { deleteLocation(coroutineScope, storeConfigRepository, locations, locationToDelete.value!!)
                showDeleteDialog.value = false
                locationToDelete.value = null }
}
