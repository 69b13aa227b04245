/*
 * Binds one year to a selection callback, so calling it reports that year.
 */
package com.soldavex.mmt.ui.components

internal class YearSelectAction(
    private val onYearSelected: (Int) -> Unit,
    private val year: Int
) : () -> Unit {

    override fun invoke() {
        onYearSelected(year)
    }

}
