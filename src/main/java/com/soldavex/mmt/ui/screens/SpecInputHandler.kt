/*
 * Trims each spec edit to its first 15 characters before storing it.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class SpecInputHandler(private val spec: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        spec.value = value.take(15)
    }
}
