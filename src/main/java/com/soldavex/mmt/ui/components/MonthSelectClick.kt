/*
 * A no-argument click handler that passes its fixed month to onMonthSelected.
 */
package com.soldavex.mmt.ui.components

internal class MonthSelectClick(
    private val onMonthSelected: (Int) -> Unit,
    private val month: Int
) : () -> Unit {
    override fun invoke() {
        onMonthSelected(month)
    }
}
