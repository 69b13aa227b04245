/*
 * Click handler that flips a shared loading flag at once, then shows a snackbar from a launched
 * coroutine because showSnackbar suspends.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun loadingToggleClick(
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState
) {
    isLoading.value = !isLoading.value
    scope.launch {
        snackbarHostState.showSnackbar("切换加载状态")
    }
}
