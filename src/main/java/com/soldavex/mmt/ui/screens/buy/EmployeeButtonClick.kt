/*
 * Forwards every zero-argument invocation directly to the wrapped onEmployee callback.
 */
package com.soldavex.mmt.ui.screens.buy

internal class EmployeeButtonClick(private val onEmployee: () -> Unit) :
	Function0<Unit> {

	override fun invoke() {
		onEmployee()
	}

}
