/*
 * No-argument callback that opens the supplier selector by setting its shared visibility flag to
 * true.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowSupplierSelector(
    private val isShowSupplierSelector: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        isShowSupplierSelector.value = true
    }
}
