/*
 * Holds a NavController and, when invoked from composable code, draws a 40dp back-arrow button
 * that pops the back stack.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

class NavBackIconContent(
    private val navController: NavController
) {
    @Composable
    operator fun invoke() {
        // The Boolean returned by popBackStack is ignored.
        IconButton(onClick = { navController.popBackStack() }, modifier = Modifier.size(40.dp)) { Icon(Icons.Default.ArrowBack, null) }
    }
}
