package com.soldavex.mmt.ui.screens.buy

/**
 * Forwards every invocation to onEmployee with no extra check.
 */
internal class StoreItemKtStoreItemView10_1_2_2_4_1(private val onEmployee: () -> Unit) :
	Function0<Unit> {

	override fun invoke() {
		onEmployee()
	}

}
