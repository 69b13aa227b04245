/*
 * Renders a "continue scanning" text button whose click handler is an AddScreenResetFormAndScan,
 * built from the navigation controller and form state holders this class keeps.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class AddScreenSaveButton(
  val navController: NavController,
  val showSaveSuccessDialog: MutableState<Boolean>,
  val productionDate: MutableState<String>,
  val shelfDate: MutableState<String>,
  val offShelfDate: MutableState<String>,
  val expiryDate: MutableState<String>,
  val quantity: MutableState<Int>,
  val notes: MutableState<String>,
) {
  @Composable
  operator fun invoke() {
    // The handler is built on each recomposition and gets the MutableState holders themselves, not
    // their current values.
    TextButton(onClick = AddScreenResetFormAndScan(navController, showSaveSuccessDialog, productionDate, shelfDate, offShelfDate, expiryDate, quantity, notes)) { Text("继续扫码") }
  }
}
