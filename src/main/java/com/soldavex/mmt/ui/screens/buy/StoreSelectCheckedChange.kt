/*
 * Ignores the received Boolean and calls onSelected for both true and false.
 */
package com.soldavex.mmt.ui.screens.buy

internal class StoreSelectCheckedChange(private val onSelected: () -> Unit) :
	Function1<Boolean, Unit> {

	override fun invoke(selected: Boolean) {
		onSelected()
	}

}
