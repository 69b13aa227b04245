/*
 * Forwards every zero-argument invocation directly to the wrapped onEditStoreName callback.
 */
package com.soldavex.mmt.ui.screens.buy

internal class EditStoreNameClick(private val onEditStoreName: () -> Unit) :
	Function0<Unit> {

	override fun invoke() {
		onEditStoreName()
	}

}
