/*
 * Fixed column widths in dp for an archive table, plus their total.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.ui.unit.dp

object ArchiveCols {
    val W_STATUS   = 72.dp
    val W_MFG      = 120.dp
    val W_EXP      = 120.dp
    val W_CREATE_TIME = 140.dp
    val W_CREATE_BY = 100.dp
    val W_UPDATE_BY = 100.dp
    val W_UPDATE_TIME = 140.dp
    val W_NOTE     = 120.dp
    val W_PRICE_IN = 100.dp
    val W_SUPPLIER = 120.dp
    val W_LOCATION = 120.dp

    /**
     * Dp addition sums all eleven widths to 1252.dp; any new column must also be added here.
     */
    val TOTAL_WIDTH = W_STATUS + W_MFG + W_EXP + W_CREATE_TIME + W_CREATE_BY + W_UPDATE_BY +
            W_UPDATE_TIME + W_NOTE + W_PRICE_IN + W_SUPPLIER + W_LOCATION
}
