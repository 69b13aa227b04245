/*
 * Click handler that pops the navigation back stack; with a null controller the click does
 * nothing.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

/** [EmployeeListScreen] 中顶栏返回按钮的 onClick */
internal class EmployeeListBackAction(
    private val navController: NavController?,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        navController?.popBackStack()
    }
}
