/*
 * Returns a callback that stores each Boolean it receives in the allowProdLib state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal fun allowProdLibSetter(allowProdLib: MutableState<Boolean>): (Boolean) -> Unit = {
    allowProdLib.value = it
}
