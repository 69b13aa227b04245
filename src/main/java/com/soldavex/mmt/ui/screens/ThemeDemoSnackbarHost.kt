/*
 * Renders snackbars for the given host state; callers must pass this same instance to
 * showSnackbar.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
internal fun ThemeDemoSnackbarHost(snackbarHostState: SnackbarHostState) {
    SnackbarHost(hostState = snackbarHostState)
}
