/*
 * Picks between two invoice callbacks for one order, based on its invoiceStatus, as a no-argument
 * click handler.
 */
package com.soldavex.mmt.ui.screens.buy

import com.soldavex.mmt.model.VipOrderItem

internal class OrderCardInvoiceAction(
    private val order: VipOrderItem,
    private val onApplyInvoice: () -> Unit,
    private val onShowInvoice: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Only an exact empty invoiceStatus runs onApplyInvoice; any other value runs
        // onShowInvoice.
        if (order.invoiceStatus == "") onApplyInvoice() else onShowInvoice()
    }
}
