/*
 * Returns a callback that stores each Boolean it receives in the allowCode128 state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal fun allowCode128Setter(allowCode128: MutableState<Boolean>): (Boolean) -> Unit = {
    allowCode128.value = it
}
