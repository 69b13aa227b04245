/*
 * Five employee actions as plain enum constants, carrying no data.
 */
package com.soldavex.mmt.ui.screens

enum class EmployeeAction {
    CHANGE_OWNER, SET_MANAGER, CANCEL_MANAGER, QUIT_STORE, REMOVE_EMPLOYEE
}
