/*
 * Closes the seconds menu by setting its expanded flag to false, for use as a dismiss callback.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class HmsPickerSecondDismiss(
    private val expandSecond: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setSecondExpanded(expandSecond, false)
    }
}
