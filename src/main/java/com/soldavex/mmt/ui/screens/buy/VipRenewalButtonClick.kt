/*
 * Forwards every zero-argument invocation directly to the wrapped onRenewal callback.
 */
package com.soldavex.mmt.ui.screens.buy

internal class VipRenewalButtonClick(private val onRenewal: () -> Unit) :
	Function0<Unit> {

	override fun invoke() {
		onRenewal()
	}

}
