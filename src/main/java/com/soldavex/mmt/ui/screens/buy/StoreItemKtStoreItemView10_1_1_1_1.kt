package com.soldavex.mmt.ui.screens.buy

internal class StoreItemKtStoreItemView10_1_1_1_1(private val onSelected: () -> Unit) :
	Function1<Boolean, Unit> {

	/**
	 * The selected flag is ignored, so turning it on and off both fire onSelected.
	 */
	override fun invoke(selected: Boolean) {
		onSelected()
	}

}
