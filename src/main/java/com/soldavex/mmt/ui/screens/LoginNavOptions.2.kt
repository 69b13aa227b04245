package com.soldavex.mmt.ui.screens

import androidx.navigation.NavOptionsBuilder

internal object LoginNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        // Pops back to destination id 0 inclusively before pushing the new destination.
        navigate.popUpTo(0, PopUpInclusive)
    }
}
