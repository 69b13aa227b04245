package com.soldavex.mmt.ui.components

/**
 * Class: SelectorPeriodUnitDropdownToggle
 *
 * Details: 처리 항목
 * [
 * 1. 단위 드롭다운 표시 여부 변경
 * ]
 *
 * Parameters: showUnitDropdown - the show unit dropdown
 */
private class SelectorPeriodUnitDropdownToggle(
    private val showUnitDropdown: androidx.compose.runtime.MutableState<Boolean>,
) : (Boolean) -> Unit {
    /**
     * Stores the given flag as-is: true opens the unit dropdown, false closes it.
     */
    override fun invoke(it: Boolean) {
        showUnitDropdown.value = it
    }
}
