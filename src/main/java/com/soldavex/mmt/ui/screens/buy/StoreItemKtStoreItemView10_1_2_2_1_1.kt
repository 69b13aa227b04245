package com.soldavex.mmt.ui.screens.buy

/**
 * Forwards every invocation to onFirstBuy with no extra check.
 */
internal class StoreItemKtStoreItemView10_1_2_2_1_1(private val onFirstBuy: () -> Unit) :
	Function0<Unit> {

	override fun invoke() {
		onFirstBuy()
	}

}
