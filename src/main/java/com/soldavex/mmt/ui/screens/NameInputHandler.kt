/*
 * Trims each name edit to its first 30 characters before storing it.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class NameInputHandler(private val name: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        name.value = value.take(30)
    }
}
