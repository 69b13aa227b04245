/*
 * Forwards every zero-argument invocation directly to the wrapped onFirstBuy callback.
 */
package com.soldavex.mmt.ui.screens.buy

internal class VipMenuButtonClick(private val onFirstBuy: () -> Unit) :
	Function0<Unit> {

	override fun invoke() {
		onFirstBuy()
	}

}
