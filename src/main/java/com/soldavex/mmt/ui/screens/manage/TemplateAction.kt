/*
 * Navigates to the fixed template route, with no arguments passed.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.navigation.NavController

/**
 * 选择模板
 */
internal fun TemplateAction(navController: NavController) {
    navController.navigate("expire_rule_template")
}
