/*
 * Flips the expanded flag on each call and saves the new value to MyConfigPrefs.isExpanded.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.utils.MyConfigPrefs

internal class ExpandedToggle(private val isExpanded: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    isExpanded.value = !isExpanded.value
    MyConfigPrefs.isExpanded = isExpanded.value
  }
}
