/*
 * Text-change callback for the seconds field that ignores every input string.
 */
package com.soldavex.mmt.ui.screens

internal object HmsPickerSecondFieldChange : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
