/*
 * Goods callback whose invoke body is empty, so calls have no effect.
 */
package com.soldavex.mmt.ui.components

import com.soldavex.mmt.model.Goods

object GoodsItemNoOpOffShelf : Function1<Goods, Unit> {
    override fun invoke(it: Goods) {
    }
}
