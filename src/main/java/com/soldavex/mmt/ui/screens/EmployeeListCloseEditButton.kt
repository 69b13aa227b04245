package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.soldavex.mmt.model.Employee

/** [EmployeeListScreen] 中编辑弹窗的 dismissButton */
internal class EmployeeListCloseEditButton(
    private val showEditDialog: MutableState<Boolean>,
    private val curEmployee: MutableState<Employee?>,
) {
    @Composable
    operator fun invoke() {
        // The dismiss action is cached per pair of state objects and rebuilt when either is
        // swapped.
        val onClick = remember(showEditDialog, curEmployee) { EmployeeListCloseEditAction(showEditDialog, curEmployee) }
        TextButton(onClick = onClick) { Text("取消") }
    }
}
