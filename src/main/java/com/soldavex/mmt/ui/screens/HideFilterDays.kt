/*
 * Sets the shared showFilterDays flag to false when invoked, hiding the filter-days view.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class HideFilterDays(
    private val showFilterDays: MutableState<Boolean> // 控制筛选天数显示的状态
) : () -> Unit {
    override operator fun invoke() {
        showFilterDays.value = false
    }
}
