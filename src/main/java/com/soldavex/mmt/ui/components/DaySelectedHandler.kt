/*
 * Stores each chosen day in the held state; composables that read that state then recompose.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.runtime.MutableState

class DaySelectedHandler(private val selectedDay: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(day: Int) {
        selectedDay.value = day
    }
}
