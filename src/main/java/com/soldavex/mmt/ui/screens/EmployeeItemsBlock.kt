/*
 * Fills a lazy list with one row per employee from the filtered list, then appends a single
 * footer. Each row gets an edit handler bound to the current-employee, edit-dialog and edited-name
 * states, and five action handlers built over the shared actionEmployee and pendingAction states.
 * Each row also gets the store-owner flag. The handlers write to state shared with other screen
 * code; this class only reads state and wires it in.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.soldavex.mmt.model.Employee

internal class EmployeeItemsBlock(
    private val filteredEmployees: MutableState<List<Employee>>,
    private val curEmployee: MutableState<Employee?>,
    private val showEditDialog: MutableState<Boolean>,
    private val editedName: MutableState<String>,
    private val actionEmployee: MutableState<Employee?>,
    private val pendingAction: MutableState<EmployeeAction?>,
    private val isStoreOwner: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // The list is read once per invocation, and every row comes from this snapshot; an empty
        // list produces only the footer.
        val employeeList: List<Employee> = filteredEmployees.value

        // Rows have no explicit key, so they are identified by position in employeeList.
        scope.items(employeeList) { employee ->
            // Callbacks are remembered per captured state so items are not recomposed needlessly.
            val onEdit = remember(curEmployee, showEditDialog, editedName) {
                EditEmployeeHandler(curEmployee, showEditDialog, editedName)
            }
            // Read inside each item, so a change to the owner flag recomposes the rows that read
            // it.
            val isOwner = isStoreOwner.value
            // All five action handlers are keyed on the same two state holders, so they are
            // rebuilt only if those holder objects change.
            val onChangeOwner = remember(actionEmployee, pendingAction) { ChangeOwnerHandler(actionEmployee, pendingAction) }
            val onSetManager = remember(actionEmployee, pendingAction) { SetManagerHandler(actionEmployee, pendingAction) }
            val onCancelManager = remember(actionEmployee, pendingAction) { CancelManagerHandler(actionEmployee, pendingAction) }
            val onQuitStore = remember(actionEmployee, pendingAction) { QuitStoreHandler(actionEmployee, pendingAction) }
            val onRemoveEmployee = remember(actionEmployee, pendingAction) { RemoveEmployeeHandler(actionEmployee, pendingAction) }

            EmployeeItem(
                employee,
                onEdit,
                isOwner,
                onChangeOwner,
                onSetManager,
                onCancelManager,
                onQuitStore,
                onRemoveEmployee,
            )
        }

        // The footer is added after every row, with a null key and content type, so it always sits
        // last, even for an empty list.
        scope.item(null, null, employeeListFooter)
    }
}
