/*
 * Draws one location card in a lazy list: it looks up the item by index, numbers it from one, and
 * wires edit and delete callbacks. Editing navigates at once, while deleting only records the
 * request for the confirm dialog.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

internal class LocationItemRow(
    private val items: List<LocationItem>,
    private val locationToDelete: MutableState<LocationItem?>,
    private val showDeleteDialog: MutableState<Boolean>,
    private val filteredLocations: List<LocationItem>,
    private val navController: NavController
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // LocationListContent passes the same list as both items and filteredLocations, so this
        // index is valid for both.
        val location = items[index]
        // The display number is one-based, so index 0 shows as 1.
        val no = index + 1
        val onEdit = EditLocationAction(
            navController, location
        )
        // Remembered per location and dialog state, so recomposition reuses the same callback;
        // onEdit is built anew each time.
        val onDelete = remember(locationToDelete, location, showDeleteDialog) {
            DeleteLocationRequestAction(
                location, locationToDelete, showDeleteDialog
            )
        }
        LocationItemCard(location, no, onEdit, onDelete)
        // Gap between cards, none after the last one
        if (index < filteredLocations.size - 1) {
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
