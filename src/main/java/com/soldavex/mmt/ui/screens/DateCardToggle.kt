/*
 * Callback that flips a shared Boolean MutableState each time it is invoked, without passing the
 * result to GlobalPrefs.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 日期卡片状态设置函数
 */
class DateCardToggle(private val isDateCardExpanded: MutableState<Boolean>) : (() -> Unit) {
    override fun invoke() {
        isDateCardExpanded.value = !isDateCardExpanded.value
    }
}
