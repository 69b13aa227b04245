/*
 * Tab click handler that always reports index 0 to the callback.
 */
package com.soldavex.mmt.ui.screens.buy

internal class VipPackageSectionFirstTab(
    private val onTabSelected: (Int) -> Unit
) : () -> kotlin.Unit {
    override fun invoke() {
        onTabSelected(0)
    }
}
