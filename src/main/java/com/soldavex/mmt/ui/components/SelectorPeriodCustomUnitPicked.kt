package com.soldavex.mmt.ui.components

/**
 * Class: SelectorPeriodCustomUnitPicked
 *
 * Details: 처리 항목
 * [
 * 1. 사용자 정의 단위 저장
 * 2. 단위 드롭다운 닫기
 * ]
 */
private class SelectorPeriodCustomUnitPicked(
    private val customUnit: androidx.compose.runtime.MutableState<String>,
    private val showUnitDropdown: androidx.compose.runtime.MutableState<Boolean>,
) : (String) -> Unit {
    /**
     * The picked unit is stored before the dropdown closes, and it is not checked, so an empty
     * string is kept too.
     */
    override fun invoke(it: String) {
        customUnit.value = it
        showUnitDropdown.value = false
    }
}
