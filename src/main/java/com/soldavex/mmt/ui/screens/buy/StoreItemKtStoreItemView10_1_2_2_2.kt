/*
 * On each invocation, reads store.isExpired then: true runs onDegrade, false runs onUpgrade, never
 * both.
 */
package com.soldavex.mmt.ui.screens.buy

internal class StoreItemKtStoreItemView10_1_2_2_2(
	private val store: StoreItem,
	private val onDegrade: () -> Unit,
	private val onUpgrade: () -> Unit
) : Function0<Unit> {

	override fun invoke() {
		if (store.isExpired) onDegrade() else onUpgrade()
	}

}
