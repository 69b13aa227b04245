/*
 * Binds one package to a no-argument click handler that passes it to the selection callback.
 */
package com.soldavex.mmt.ui.screens.buy

import com.soldavex.mmt.model.VipMenuItem

internal class VipPackageSectionPick(
    private val onPackageSelected: (VipMenuItem) -> Unit,
    private val pkg: VipMenuItem
) : () -> kotlin.Unit {
    override fun invoke() {
        onPackageSelected(pkg)
    }
}
