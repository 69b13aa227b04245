/*
 * Returns a callback that stores each Boolean it receives in the hideNear state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal fun hideNearSetter(hideNear: MutableState<Boolean>): (Boolean) -> Unit = {
    hideNear.value = it
}
