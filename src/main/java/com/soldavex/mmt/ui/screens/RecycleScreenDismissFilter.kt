/*
 * Hides the employee filter dropdown by clearing its shared visibility flag whenever invoked.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

/** 收起员工筛选下拉 */
internal class RecycleScreenDismissFilter(
    private val showFilterEmployee: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFilterEmployee.value = false
    }
}
