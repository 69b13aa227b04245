/*
 * Fills a lazy list with one row per filtered location, followed by a bottom spacer. A single row
 * renderer is built per call and reused for every index.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

internal class LocationListContent(
    private val filteredLocations: List<LocationItem>,
    private val locationToDelete: MutableState<LocationItem?>,
    private val showDeleteDialog: MutableState<Boolean>,
    private val navController: NavController
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // The filtered list goes in twice, as the rows to draw and as the list whose size decides
        // the gap after each card.
        val itemRow = LocationItemRow(
            filteredLocations, locationToDelete, showDeleteDialog,
            filteredLocations, navController
        )
        // With no key, rows are identified by position, so deleting a location shifts the identity
        // of every later row.
        lazyListScope.items(
            count = filteredLocations.size,
            key = null,
            contentType = LocationItemContentType(filteredLocations),
            itemContent = { index -> itemRow(this, index) }
        )
        // The trailing 16 dp spacer follows the last card, which gets no 8 dp gap of its own.
        lazyListScope.item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
