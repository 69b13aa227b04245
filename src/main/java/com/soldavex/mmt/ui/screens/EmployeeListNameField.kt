package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** [EmployeeListScreen] 中编辑弹窗里的姓名输入框 */
internal class EmployeeListNameField(
    private val editedName: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // The change handler is keyed on the state object, so typing does not allocate a new
        // handler per recomposition.
        val onValueChange = remember(editedName) { EmployeeListEditedNameChangeHandler(editedName) }
        OutlinedTextField(
            value = editedName.value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("员工昵称") },
        )
    }
}
