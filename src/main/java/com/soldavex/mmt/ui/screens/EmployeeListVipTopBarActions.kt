package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** [EmployeeListScreen] 中顶部操作区 */
internal class EmployeeListVipTopBarActions(
    private val showAddEmployeeDialog: MutableState<Boolean>,
    private val isStoreVip: MutableState<Boolean>,
) : Function3<RowScope, Composer, Int, kotlin.Unit> {
    override fun invoke(topAppBarScope: RowScope, composer: Composer, changed: Int) {
        // The body is recomposed unless the flags show no change and the composer allows skipping.
        if (changed and 0x00000051 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1496253013, changed, -1, "com.soldavex.mmt.ui.screens.EmployeeListScreen.<anonymous>.<anonymous> (EmployeeListScreen.kt:254)")
            }
            // 仅 VIP 门店显示「添加员工」按钮
            if (isStoreVip.value) {
                val state = showAddEmployeeDialog
                // This remember group caches onClick in the composition so recompositions reuse
                // one action instance.
                composer.startReplaceableGroup(1157296644)
                sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
                val stateChanged = composer.changed(state)
                var onClick = composer.rememberedValue()
                // The action is rebuilt only on first composition (Composer.Empty) or when a
                // different state object is passed.
                if (stateChanged || onClick === Composer.Empty) {
                    onClick = EmployeeListShowAddDialogAction(state)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                IconButton(
                    onClick = onClick as () -> Unit,
                    modifier = Modifier.size(24.dp),
                    enabled = false,
                    colors = null,
                    interactionSource = null,
                    content = ComposableSingletonsEmployeeListScreenKt.lambda_3,
                    composer = composer,
                    changed = 0x30030,
                    defaultsChanged = 0x1C
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // On skip, the last emitted content is kept.
            composer.skipToGroupEnd()
        }
    }
}
