/*
 * Shared singleton zero-argument callback whose invoke returns immediately with no effect.
 */
package com.soldavex.mmt.ui.screens.buy

internal object NoOpDeleteClick : Function0<Unit> {

	override fun invoke() {}

}
