/*
 * Single shared default employee callback that ignores the employee it receives.
 */
package com.soldavex.mmt.ui.screens

import com.soldavex.mmt.model.Employee

/** [EmployeeItem] 中不做任何处理的默认员工回调 */
internal object EmployeeItemQuitStoreNoOp : Function1<Employee, kotlin.Unit> {
    override fun invoke(employee: Employee) {
    }
}
