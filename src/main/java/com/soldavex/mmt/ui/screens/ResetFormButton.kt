package com.soldavex.mmt.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

internal class ResetFormButton(
    private val showSaveSuccessDialog: MutableState<Boolean>,
    private val goodsName: MutableState<String>,
    private val src: MutableState<String>,
    private val productionDate: MutableState<String>,
    private val shelfDate: MutableState<String>,
    private val offShelfDate: MutableState<String>,
    private val expiryDate: MutableState<String>,
    private val quantity: MutableState<Int>,
    private val notes: MutableState<String>,
    private val costPrice: MutableState<String>,
    private val sellingPrice: MutableState<String>,
    private val location: MutableState<String>,
    private val supplier: MutableState<String>,
    private val resourceId: MutableIntState
) : Function2<Composer, Int, Unit> {
   override fun invoke(`$composer`: Composer, `$changed`: Int) {
      // With (changed and 11) == 2 no argument changed since the last composition, so if the
      // composer allows skipping, the previous output is kept.
      if ((`$changed` and 11) == 2 && `$composer`.skipping) {
         `$composer`.skipToGroupEnd();
      } else {
         if (isTraceInProgress()) {
            traceEventStart(
               -1598974575,
               `$changed`,
               -1,
               "com.soldavex.mmt.ui.screens.AddNoCodeScreen.<anonymous>.<anonymous> (AddNoCodeScreen.kt:986)"
            );
         }
         // Every captured state object is a key, so a new handler is built whenever any of them is
         // a different instance.
         val keys = arrayOf<Any?>(
            this.showSaveSuccessDialog,
            this.goodsName,
            this.src,
            this.productionDate,
            this.shelfDate,
            this.offShelfDate,
            this.expiryDate,
            this.quantity,
            this.notes,
            this.costPrice,
            this.sellingPrice,
            this.location,
            this.supplier,
            this.resourceId
         );
         // remember(keys) { ResetFormOnClick(...) }
         `$composer`.startReplaceableGroup(-568225417);
         sourceInformation(`$composer`, "CC(remember)P(1):Composables.kt#9igjgp");
         var invalid = false;
         // Uses `or`, not `||`, so changed() runs for every key; each call stores its key for the
         // next comparison.
         for (key in keys) {
            invalid = invalid or `$composer`.changed(key);
         }
         var onClick = `$composer`.rememberedValue();
         // Composer.Empty means nothing is remembered yet, as on the first composition.
         if (invalid || onClick === Composer.Empty) {
            onClick = ResetFormOnClick(
               this.showSaveSuccessDialog,
               this.goodsName,
               this.src,
               this.productionDate,
               this.shelfDate,
               this.offShelfDate,
               this.expiryDate,
               this.quantity,
               this.notes,
               this.costPrice,
               this.sellingPrice,
               this.location,
               this.supplier,
               this.resourceId
            );
            `$composer`.updateRememberedValue(onClick);
         }
         `$composer`.endReplaceableGroup();
         TextButton(
            onClick as () -> Unit,
            null as Modifier?,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            `ComposableSingletons$AddNoCodeScreenKt`.`lambda-11`,
            `$composer`,
            805306368,
            510
         );
         // Ends the trace event only when tracing is active, matching the start above.
         if (isTraceInProgress()) {
            traceEventEnd();
         }
      }
   }
}
