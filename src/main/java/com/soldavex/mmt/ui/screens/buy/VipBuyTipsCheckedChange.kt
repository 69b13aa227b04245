package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState

// Stores the new agreement state and forwards it to the caller.
internal class VipBuyTipsCheckedChange(
    private val onCheckedChange: (Boolean) -> Unit,
    private val agreed: MutableState<Boolean>
) : (Boolean) -> kotlin.Unit {
    override fun invoke(checked: Boolean) {
        // Local state is updated before the callback, so the checkbox shows the new value even if
        // the caller ignores it.
        agreed.value = checked
        onCheckedChange(checked)
    }
}
