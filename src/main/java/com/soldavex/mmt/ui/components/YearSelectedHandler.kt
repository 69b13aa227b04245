/*
 * Stores each chosen year in the held state, so composables reading it recompose.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.runtime.MutableState

class YearSelectedHandler(private val selectedYear: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(year: Int) {
        selectedYear.value = year
    }
}
