/*
 * Returns a goods item's itemid, for use as a stable list key.
 */
package com.soldavex.mmt.ui.screens

import com.soldavex.mmt.model.Goods

object GoodsItemIdKey : (Goods)->Any {
    override fun invoke(goods: Goods): Any {
        return goods.itemid
    }
}
