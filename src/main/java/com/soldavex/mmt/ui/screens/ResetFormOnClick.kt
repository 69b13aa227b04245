/*
 * Puts the entry form back to its starting values and closes the save-success dialog in one call,
 * by writing into each of the fourteen state holders it receives. Anything reading those holders
 * sees the cleared form on the next recomposition.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class ResetFormOnClick(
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
) : Function0<Unit> {
   override fun invoke() {
      // Clearing this flag closes the dialog whose "继续录入" button triggers this reset.
      showSaveSuccessDialog.value = false
      goodsName.value = ""
      src.value = ""
      productionDate.value = ""
      // The two derived dates get their prompt text back instead of an empty string.
      shelfDate.value = "自动计算临期日期"
      offShelfDate.value = "自动计算下架日期"
      expiryDate.value = ""
      quantity.value = 1
      notes.value = ""
      costPrice.value = ""
      sellingPrice.value = ""
      location.value = ""
      supplier.value = ""
      resourceId.value = -1
   }
}
