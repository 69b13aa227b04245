package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

internal class EmployeeListNavigation(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        // The route must match a registered graph destination, or navigate throws
        // IllegalArgumentException.
        navController.navigate("employee_list")
    }
}
