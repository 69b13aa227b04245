/*
 * Top app bar action slot that shows a white add-employee button while the store VIP flag is true.
 * Reading the flag during composition makes the button appear or vanish when it changes. A click
 * sets the add-dialog state to true through EmployeeListShowAddDialogAction.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/** [EmployeeListScreen] 中顶部操作区 */
internal class EmployeeListVipTopBarActions(
    private val showAddEmployeeDialog: MutableState<Boolean>,
    private val isStoreVip: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(topAppBarScope: RowScope) {
        // 仅 VIP 门店显示「添加员工」按钮
        if (isStoreVip.value) {
            // Kept across recompositions for the same visibility state, and built only while the
            // VIP branch is composed.
            val onClick = remember(showAddEmployeeDialog) { EmployeeListShowAddDialogAction(showAddEmployeeDialog) }
            IconButton(onClick = onClick) {
                Icon(Icons.Default.PersonAdd, contentDescription = "添加员工", tint = Color.White)
            }
        }
    }
}
