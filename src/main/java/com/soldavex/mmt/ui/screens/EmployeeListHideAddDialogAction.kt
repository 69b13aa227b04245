/*
 * Click handler that hides the add-employee dialog by setting its visibility state to false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

/** [EmployeeListScreen] 中关闭「添加员工」弹窗 */
internal class EmployeeListHideAddDialogAction(
    private val showAddEmployeeDialog: MutableState<Boolean>,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        showAddEmployeeDialog.value = false
    }
}
