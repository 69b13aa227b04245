/*
 * Top app bar for the theme demo, with a menu button at the start and a search action at the end.
 * Neither button navigates or searches: each only posts a snackbar message through the shared host
 * state, launched in the caller's coroutine scope.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ThemeDemoTopAppBar(
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState
) {
    TopAppBar(
        title = { Text("主题演示") },
        navigationIcon = {
            IconButton(onClick = {
                scope.launch {
                    snackbarHostState.showSnackbar("打开侧边栏")
                }
            }) {
                Icon(Icons.Filled.Menu, contentDescription = "菜单")
            }
        },
        actions = {
            IconButton(onClick = {
                scope.launch {
                    snackbarHostState.showSnackbar("搜索功能")
                }
            }) {
                Icon(Icons.Filled.Search, contentDescription = "搜索")
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer
        )
    )
}
