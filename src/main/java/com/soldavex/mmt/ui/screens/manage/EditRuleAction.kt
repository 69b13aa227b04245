package com.soldavex.mmt.ui.screens.manage

import androidx.navigation.NavController

/**
 * 编辑规则
 */
internal fun EditRuleAction(navController: NavController) {
    // 以空白 ID 打开编辑页
    navController.navigate("expire_rule_edit/ ")
}
