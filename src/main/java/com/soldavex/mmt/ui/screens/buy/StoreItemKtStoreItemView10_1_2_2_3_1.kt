package com.soldavex.mmt.ui.screens.buy

/**
 * Forwards every invocation to onRenewal with no extra check.
 */
internal class StoreItemKtStoreItemView10_1_2_2_3_1(private val onRenewal: () -> Unit) :
	Function0<Unit> {

	override fun invoke() {
		onRenewal()
	}

}
