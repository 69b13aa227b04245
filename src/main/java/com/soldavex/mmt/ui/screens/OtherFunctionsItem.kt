package com.soldavex.mmt.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController

/* List item of ProfileScreen showing the other functions section */
internal class OtherFunctionsItem(
  @JvmField public val navController: NavController,
  @JvmField public val context: Context
) : LazyItemScope.(Composer, Int) -> Unit {
  override fun invoke(
    itemScope: LazyItemScope,
    composer: Composer,
    changed: Int
  ) {
            // With no parameter changes flagged and skipping allowed, the section is not
            // recomposed and keeps its earlier output.
            if (changed and 0x51 == 0x10 && composer.skipping) {
              composer.skipToGroupEnd()
              return
            }
            if (isTraceInProgress()) {
              traceEventStart(
                  -417639725,
                   changed,
                   -1,
                   "com.soldavex.mmt.ui.screens.ProfileScreen.<anonymous>.<anonymous> (ProfileScreen.kt:217)"
              )
            }
            // context and navController are both passed through unchanged. The item holds both
            // only to forward them to OtherFunctionsSection.
            OtherFunctionsSection(navController = navController, context = context)
            if (isTraceInProgress()) {
              traceEventEnd()
            }
  }
}
