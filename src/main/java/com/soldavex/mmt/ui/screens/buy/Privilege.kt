/*
 * Shows the VipBenefits table in a Compose dialog that calls onDismiss when the user dismisses it.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

/**
 * 会员权益对话框
 */
@Composable
fun VipPrivilegeDialog(
    onDismiss: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismiss
    ) {
        // 会员权益表格
        VipBenefits()
    }
}
