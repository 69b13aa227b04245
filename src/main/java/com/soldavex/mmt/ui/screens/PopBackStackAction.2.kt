package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

/**
 * popBackStack's Boolean result is discarded, so the returned callback yields Unit.
 */
internal fun popBackStackAction(navController: NavController): () -> Unit = {
    navController.popBackStack()
}
