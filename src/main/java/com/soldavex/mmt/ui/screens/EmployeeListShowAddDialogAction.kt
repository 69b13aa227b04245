/*
 * Click handler that opens the add-employee dialog by setting its visibility state to true;
 * EmployeeListHideAddDialogAction sets it back.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

/** [EmployeeListScreen] 中顶栏「添加员工」按钮 onClick */
internal class EmployeeListShowAddDialogAction(
    private val showAddEmployeeDialog: MutableState<Boolean>,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        showAddEmployeeDialog.value = true
    }
}
