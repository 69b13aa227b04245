package com.soldavex.mmt.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.soldavex.mmt.model.Employee

/** [EmployeeListScreen] 中编辑弹窗的 dismissButton */
internal class EmployeeListCloseEditButton(
    private val showEditDialog: MutableState<Boolean>,
    private val curEmployee: MutableState<Employee?>,
) : Function2<Composer, Int, kotlin.Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is re-run unless the change flags match the unchanged pattern and the composer
        // is skipping.
        if (changed and 0x0000000b != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-771856102, changed, -1, "com.soldavex.mmt.ui.screens.EmployeeListScreen.<anonymous>.<anonymous> (EmployeeListScreen.kt:379)")
            }
            val state = showEditDialog
            val state1 = curEmployee
            // The remember group is keyed on both state objects and caches the dismiss action
            // across recompositions.
            composer.startReplaceableGroup(511388516)
            sourceInformation(composer, "CC(remember)P(1,2):Composables.kt#9igjgp")
            // A non-short-circuit or is used so that changed() runs for both keys; each call uses
            // its own slot, and skipping one would misalign them.
            val stateChanged = composer.changed(state) or composer.changed(state1)
            var onClick = composer.rememberedValue()
            // The action is rebuilt on first composition or when either state object is swapped.
            if (stateChanged || onClick === Composer.Empty) {
                onClick = EmployeeListCloseEditAction(state, state1)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceableGroup()
            TextButton(
                onClick = onClick as () -> Unit,
                modifier = Modifier,
                enabled = false,
                shape = null,
                colors = null,
                elevation = null,
                border = null,
                contentPadding = null,
                interactionSource = null,
                content = ComposableSingletonsEmployeeListScreenKt.lambda_7,
                composer = composer,
                changed = 0x30000000,
                defaultsChanged = 0x1FE
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
