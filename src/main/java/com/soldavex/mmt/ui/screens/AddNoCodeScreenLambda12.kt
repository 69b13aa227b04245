package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.Composable

internal object AddNoCodeScreenLambda12 {
    @Composable
    fun invoke() {
    }
}
