package com.soldavex.mmt.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

/** [EmployeeListScreen] 中顶栏返回箭头 Icon 的 navigationIcon */
internal class EmployeeListBackIcon(
    private val navController: NavController?,
) : Function2<Composer, Int, kotlin.Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is re-run unless the change flags match the unchanged pattern and the composer
        // is skipping.
        if (changed and 0x0000000b != 2 || !composer.skipping) {
            // Trace start and end only fire while tracing is active and must stay paired.
            if (isTraceInProgress()) {
                traceEventStart(648020802, changed, -1, "com.soldavex.mmt.ui.screens.EmployeeListScreen.<anonymous>.<anonymous> (EmployeeListScreen.kt:245)")
            }
            IconButton(
                onClick = EmployeeListBackAction(navController),
                modifier = Modifier,
                enabled = false,
                colors = null,
                interactionSource = null,
                content = ComposableSingletonsEmployeeListScreenKt.lambda_2,
                composer = composer,
                changed = 0x30000,
                defaultsChanged = 0x1E
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // The previous output is kept as is when skipped.
            composer.skipToGroupEnd()
        }
    }
}
