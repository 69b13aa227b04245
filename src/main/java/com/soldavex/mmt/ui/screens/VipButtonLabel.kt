package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/* Label of the VIP button in ProfileScreen */
internal class VipButtonLabel(
  @JvmField public val isVip: MutableState<Boolean>,
  @JvmField public val expireDate: MutableState<String>
) : RowScope.(Composer, Int) -> Unit {
  override fun invoke(
    rowScope: RowScope,
    composer: Composer,
    changed: Int
  ) {
            // With no parameter changes flagged and skipping allowed, the label is reused as last
            // shown. Its text then changes only through state reads that trigger recomposition.
            if (changed and 0x51 == 0x10 && composer.skipping) {
              composer.skipToGroupEnd()
              return
            }
            if (isTraceInProgress()) {
              traceEventStart(
                  -272267169,
                   changed,
                   -1,
                   "com.soldavex.mmt.ui.screens.ProfileScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:183)"
              )
            }
            // isVip is checked first. A non-VIP with a non-empty expireDate gets the renewal
            // label, and everyone else gets the buy label, matching VipNavigation's branches.
            Text(
                text = when {
                    isVip.value -> "付费店铺"
                    !isVip.value && expireDate.value != "" -> "已过期，请续费"
                    else -> "购买会员"

                },
                color = Color.White,
                fontSize = 16.sp
            )
            if (isTraceInProgress()) {
              traceEventEnd()
            }
  }
}
