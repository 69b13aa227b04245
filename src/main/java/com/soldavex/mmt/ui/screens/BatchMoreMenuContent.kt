/*
 * Renders the two entries of the batch more menu inside the caller's ColumnScope, with the label
 * text supplied by the caller. Each click handler shows its selector and closes the menu in one
 * call. Opening the location selector and opening the supplier selector therefore never leave the
 * menu open behind them.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Content of the batch "more" dropdown menu.
@Composable
internal fun ColumnScope.BatchMoreMenuContent(
    isShowLocationSelector: MutableState<Boolean>,
    showBatchMoreMenu: MutableState<Boolean>,
    isShowSupplierSelector: MutableState<Boolean>,
    locationItemText: @Composable () -> Unit,
    supplierItemText: @Composable () -> Unit,
) {
    DropdownMenuItem(
        text = locationItemText,
        onClick = remember(isShowLocationSelector, showBatchMoreMenu) {
            OpenLocationSelectorAction(
                isShowLocationSelector = isShowLocationSelector,
                showBatchMoreMenu = showBatchMoreMenu,
            )
        },
    )
    DropdownMenuItem(
        text = supplierItemText,
        onClick = remember(isShowSupplierSelector, showBatchMoreMenu) {
            OpenSupplierSelectorAction(
                isShowSupplierSelector = isShowSupplierSelector,
                showBatchMoreMenu = showBatchMoreMenu,
            )
        },
    )
}
