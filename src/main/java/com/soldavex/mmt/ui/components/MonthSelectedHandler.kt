/*
 * Stores each chosen month in the held state, so composables that read it recompose.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.runtime.MutableState

class MonthSelectedHandler(private val selectedMonth: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(month: Int) {
        selectedMonth.value = month
    }
}
