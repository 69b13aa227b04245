package com.soldavex.mmt.ui.components

/**
 * Class: SelectorPeriodConfirm
 *
 * Details: 처리 항목
 * [
 * 1. 사용자 정의 단위면 사용자 정의 값과 단위 전달
 * 2. 그 외에는 선택한 기간과 단위 전달
 * 3. 값이 비어 있으면 전달하지 않음
 * ]
 */
private class SelectorPeriodConfirm(
    private val onPeriodSelected: (period: String, unit: String) -> Unit,
    private val selectedUnit: androidx.compose.runtime.MutableState<String>,
    private val customValue: androidx.compose.runtime.MutableState<String>,
    private val customUnit: androidx.compose.runtime.MutableState<String>,
    private val selectedPeriod: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Only the exact string "自定义" takes the custom branch; any other unit uses the selected
        // period.
        if (selectedUnit.value == "自定义") {
            // An empty custom value sends nothing; customUnit is not checked and may be empty.
            if (customValue.value.length > 0) {
                onPeriodSelected(customValue.value, customUnit.value)
            }
        } else {
            // An empty period sends nothing, so the callback never gets an empty period here.
            if (selectedPeriod.value.length > 0) {
                onPeriodSelected(selectedPeriod.value, selectedUnit.value)
            }
        }
    }
}
