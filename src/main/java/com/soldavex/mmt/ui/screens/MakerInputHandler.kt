/*
 * Trims each maker edit to its first 30 characters before storing it.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class MakerInputHandler(private val maker: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        maker.value = value.take(30)
    }
}
