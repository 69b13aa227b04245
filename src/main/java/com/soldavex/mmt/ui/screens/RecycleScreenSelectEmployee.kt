/*
 * Applies the chosen employee as the filter and then closes the dropdown. The selection is written
 * before the visibility flag is cleared.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee

/** 选择员工筛选并关闭下拉 */
internal class RecycleScreenSelectEmployee(
    private val selectedEmployee: MutableState<Employee>,
    private val showFilterEmployee: MutableState<Boolean>,
) : Function1<Employee, Unit> {
    override fun invoke(it: Employee) {
        selectedEmployee.value = it
        showFilterEmployee.value = false
    }
}
