/*
 * Packages confirmInvoice as a no-argument callback so the dialog's confirm button can run it
 * without knowing the state it needs.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.VipOrderItem
import com.soldavex.mmt.repository.VipRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the same MutableState instances the order list screen uses, so whatever confirmInvoice
 * writes to them (loading flag, orders, error, dialog visibility) is seen by that screen.
 */
internal class OrderListConfirmAction(
    private val coroutineScope: CoroutineScope,
    private val showInvoiceDialog: MutableState<Boolean>,
    private val vipRepository: VipRepository,
    private val invoiceOrder: MutableState<VipOrderItem?>,
    private val companyName: MutableState<String>,
    private val taxNumber: MutableState<String>,
    private val email: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val orders: MutableState<List<VipOrderItem>>,
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Arguments are passed in the order confirmInvoice declares them.
        confirmInvoice(
            coroutineScope,
            showInvoiceDialog,
            vipRepository,
            invoiceOrder,
            companyName,
            taxNumber,
            email,
            isLoading,
            orders,
            errorMessage,
        )
    }
}
