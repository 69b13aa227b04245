/*
 * Lists the two scan types a screen can select: GoodsScanType and HYScanType.
 */
package com.soldavex.mmt.ui.screens

enum class ScanTypeProvider {
    GoodsScanType,
    HYScanType,
}
