/*
 * Navigation-options lambda that pops back to the "product_list" route without removing that
 * destination itself.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavOptionsBuilder

private object PopUpToProductListSecond : (NavOptionsBuilder) -> Unit {
    override fun invoke(it: NavOptionsBuilder) {
        it.popUpTo("product_list")
    }
}
