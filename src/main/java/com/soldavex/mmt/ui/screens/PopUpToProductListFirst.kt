/*
 * Navigation-options lambda that pops the back stack to the "product_list" route and keeps that
 * destination.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavOptionsBuilder

private object PopUpToProductListFirst : (NavOptionsBuilder) -> Unit {
    override fun invoke(it: NavOptionsBuilder) {
        it.popUpTo("product_list")
    }
}
