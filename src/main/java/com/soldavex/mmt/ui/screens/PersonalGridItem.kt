package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController

/* List item of ProfileScreen showing the personal function grid */
internal class PersonalGridItem(
  @JvmField public val navController: NavController
) : LazyItemScope.(Composer, Int) -> Unit {
  override fun invoke(
    itemScope: LazyItemScope,
    composer: Composer,
    changed: Int
  ) {
            // With no parameter changes flagged and skipping allowed, the grid is not recomposed
            // and keeps its earlier output.
            if (changed and 0x51 == 0x10 && composer.skipping) {
              composer.skipToGroupEnd()
              return
            }
            if (isTraceInProgress()) {
              traceEventStart(
                  243949748,
                   changed,
                   -1,
                   "com.soldavex.mmt.ui.screens.ProfileScreen.<anonymous>.<anonymous> (ProfileScreen.kt:212)"
              )
            }
            // The same navController is passed down, so the grid's clicks, logout included, act on
            // one back stack.
            PersonalFunctionGrid(navController = navController)
            if (isTraceInProgress()) {
              traceEventEnd()
            }
  }
}
