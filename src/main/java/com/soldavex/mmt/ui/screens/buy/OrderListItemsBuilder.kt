/*
 * Fills a LazyColumn with one OrderCard per order, then a trailing 16 dp spacer. Each card's apply
 * action calls openInvoiceDialog with the shared dialog state holders and that card's order.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.soldavex.mmt.model.VipOrderItem

internal class OrderListItemsBuilder(
    private val orders: MutableState<List<VipOrderItem>>,
    private val invoiceOrder: MutableState<VipOrderItem?>,
    private val companyName: MutableState<String>,
    private val taxNumber: MutableState<String>,
    private val email: MutableState<String>,
    private val showInvoiceDialog: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Reads the list once so the item count and every index lookup use the same snapshot.
        val list = orders.value
        val function = { _: Any? -> null }
        // No key is given, so items are tracked by position; the third argument sets contentType,
        // which is null for every order.
        lazyColumn.items(list.size, null, { index -> function(list[index]) }) { index ->
            val item = list[index]
            // item is captured per card, so the apply callback opens the dialog for that exact
            // order.
            OrderCard(
                order = item,
                onApplyInvoice = {
                    openInvoiceDialog(
                        invoiceOrder,
                        companyName,
                        taxNumber,
                        email,
                        showInvoiceDialog,
                        item,
                    )
                },
                onShowInvoice = {},
            )
        }
        // Added after the orders, so the spacing also appears when the list is empty.
        lazyColumn.item { Spacer(modifier = Modifier.height(16.dp)) }
    }
}
