/*
 * Writes the picked package into shared Compose state, replacing the previous selection.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.model.VipMenuItem

internal class VipForMenuScreenPackageSelected(
    private val selectedPackage: MutableState<VipMenuItem>
) : (VipMenuItem) -> kotlin.Unit {
    override fun invoke(item: VipMenuItem) {
        selectedPackage.value = item
    }
}
