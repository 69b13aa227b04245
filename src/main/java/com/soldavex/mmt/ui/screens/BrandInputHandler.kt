/*
 * Trims each brand edit to its first 15 characters before storing it.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class BrandInputHandler(private val brand: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        brand.value = value.take(15)
    }
}
