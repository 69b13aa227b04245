/*
 * Closes the invoice dialog by clearing its visibility flag, leaving the typed fields untouched.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState

internal class OrderListDismissAction(
    private val showInvoiceDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Only the flag changes; companyName, taxNumber and email keep their values.
        showInvoiceDialog.value = false
    }
}
