/*
 * Text-field change handler that writes every typed value straight into the edited-name state,
 * with no trimming or validation.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

/** [EmployeeListScreen] 中 [OutlinedTextField] 的 onValueChange */
internal class EmployeeListEditedNameChangeHandler(
    private val editedName: MutableState<String>,
) : Function1<String, kotlin.Unit> {
    override fun invoke(name: String) {
        editedName.value = name
    }
}
