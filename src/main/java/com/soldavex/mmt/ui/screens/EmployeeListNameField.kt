package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

/** [EmployeeListScreen] 中编辑弹窗里的姓名输入框 */
internal class EmployeeListNameField(
    private val editedName: MutableState<String>,
) : Function2<Composer, Int, kotlin.Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is re-run unless the change flags match the unchanged pattern and the composer
        // is skipping.
        if (changed and 0x0000000b != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1500910839, changed, -1, "com.soldavex.mmt.ui.screens.EmployeeListScreen.<anonymous>.<anonymous> (EmployeeListScreen.kt:341)")
            }
            // Reading the value here ties this scope to editedName, so each keystroke recomposes
            // the field with the new text.
            val value = editedName.value
            val modifier = Modifier.fillMaxWidth()
            val state = editedName
            // The change handler is remembered and keyed on the state object, so typing does not
            // allocate a new handler per recomposition.
            composer.startReplaceableGroup(1157296644)
            sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
            val stateChanged = composer.changed(state)
            var onValueChange = composer.rememberedValue()
            // The handler is rebuilt only on first composition or when a different MutableState is
            // passed in.
            if (stateChanged || onValueChange === Composer.Empty) {
                onValueChange = EmployeeListEditedNameChangeHandler(state)
                composer.updateRememberedValue(onValueChange)
            }
            composer.endReplaceableGroup()
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange as (String) -> Unit,
                modifier = modifier,
                enabled = false,
                readOnly = false,
                textStyle = null,
                label = ComposableSingletonsEmployeeListScreenKt.lambda_9,
                placeholder = null,
                leadingIcon = null,
                trailingIcon = null,
                prefix = null,
                suffix = null,
                supportingText = null,
                isError = false,
                visualTransformation = null,
                keyboardOptions = null,
                keyboardActions = null,
                singleLine = false,
                maxLines = 0,
                minLines = 0,
                interactionSource = null,
                shape = null,
                colors = null,
                composer = composer,
                changed = 0x180180,
                changed1 = 0,
                changed2 = 0,
                defaultsChanged = 0x7FFFB8
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
