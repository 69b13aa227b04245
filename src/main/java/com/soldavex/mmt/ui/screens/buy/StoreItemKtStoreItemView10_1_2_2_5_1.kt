package com.soldavex.mmt.ui.screens.buy

/**
 * Forwards every invocation to onEditStoreName with no extra check.
 */
internal class StoreItemKtStoreItemView10_1_2_2_5_1(private val onEditStoreName: () -> Unit) :
	Function0<Unit> {

	override fun invoke() {
		onEditStoreName()
	}

}
