/*
 * Tab click handler that always reports index 1 to the callback.
 */
package com.soldavex.mmt.ui.screens.buy

internal class VipPackageSectionSecondTab(
    private val onTabSelected: (Int) -> Unit
) : () -> kotlin.Unit {
    override fun invoke() {
        onTabSelected(1)
    }
}
