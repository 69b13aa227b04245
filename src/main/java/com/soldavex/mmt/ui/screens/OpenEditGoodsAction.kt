/*
 * Calls onOpenEditGoods with whatever string the passed Ref holds when invoked, not when
 * constructed.
 */
package com.soldavex.mmt.ui.screens

import kotlin.jvm.internal.Ref

internal class OpenEditGoodsAction(
    private val onOpenEditGoods: (String) -> Unit,
    private val productCode: Ref.ObjectRef<String>
) : () -> Unit {
    override fun invoke() {
        onOpenEditGoods(productCode.element)
    }
}
