/*
 * Maps any year item to null, so it never supplies a key.
 */
package com.soldavex.mmt.ui.components

private object YearItemDefaultKey : (Int) -> Any? {

    override fun invoke(item: Int): Any? {
        return null
    }

}
