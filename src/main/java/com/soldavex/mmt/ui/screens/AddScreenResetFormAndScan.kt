/*
 * Resets the add form after a save and starts the next scan. It hides the success dialog, puts
 * each date field back to its fixed label text, sets quantity to 1 and clears notes, then
 * navigates away.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.soldavex.mmt.navigation.Routes
import com.soldavex.mmt.utils.SystemUtils

internal class AddScreenResetFormAndScan(
    private val navController: NavController,
    private val showSaveSuccessDialog: MutableState<Boolean>,
    private val productionDate: MutableState<String>,
    private val shelfDate: MutableState<String>,
    private val offShelfDate: MutableState<String>,
    private val expiryDate: MutableState<String>,
    private val quantity: MutableState<Int>,
    private val notes: MutableState<String>,
) : () -> Unit {
  override fun invoke(): Unit {
    showSaveSuccessDialog.value = false
    productionDate.value = "选择生产日期"
    shelfDate.value = "自动计算临期日期"
    offShelfDate.value = "自动计算下架日期"
    expiryDate.value = "选择到期日期"
    quantity.value = 1
    notes.value = ""
    // The platform check picks one of two scan routes, and both routes get the argument "add".
    if (SystemUtils.isAndroid()) {
      navController.navigate(Routes.genScanCodeMLRoute("add"))
    } else {
      navController.navigate(Routes.genScanCodeHWRoute("add"))
    }
    return Unit
  }
}
