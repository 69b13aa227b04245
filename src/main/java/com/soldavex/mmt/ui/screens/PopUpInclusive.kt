/*
 * Pop-up-to setter that also removes the target destination itself.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.PopUpToBuilder

internal object PopUpInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
