/*
 * Shows the tutorials held in the view model's state as a grouped list. The state is collected as
 * Compose state, and a load is requested when the screen enters composition. A single `when` then
 * picks a spinner, the error, an empty notice or the list. The list emits a bold header per group
 * followed by that group's titles, and tapping a title navigates to the web view route built from
 * the entry's key and title.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.soldavex.mmt.navigation.Routes
import com.soldavex.mmt.viewmodel.VideoTutorialViewModel

/**
 * 视频教程：公众号的教程按分组列出，点击在应用内网页中打开（条目的 key 即其网页地址）
 */
@Composable
fun VideoTutorialScreen(navController: NavController, viewModel: VideoTutorialViewModel = viewModel()) {
    val uiState by viewModel.uiState.collectAsState()
    // Keyed on Unit, so the load starts when the screen enters composition and not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadVideoTutorials() }
    Scaffold(
        topBar = { BackTitleBar("视频教程", navController) }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            when {
                // The spinner shows only while nothing is loaded yet, so a reload over existing
                // tutorials keeps the list visible. An error that arrives while loading with an
                // empty list still shows the spinner, because this branch is checked first.
                uiState.isLoading && uiState.tutorials.isEmpty() ->
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                uiState.error != null -> Text(uiState.error!!, modifier = Modifier.align(Alignment.Center))
                uiState.tutorials.isEmpty() -> Text("暂无教程", modifier = Modifier.align(Alignment.Center))
                else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                    uiState.tutorials.forEach { (group, tutorials) ->
                        item {
                            Text(
                                group,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.fillMaxWidth().background(Color(0xFFF0F0F0)).padding(12.dp)
                            )
                        }
                        // Rows are sorted by index within their group on each composition; for
                        // indices 3, 1, 2 the rows appear as 1, 2, 3.
                        items(tutorials.sortedBy { it.index }) { tutorial ->
                            Text(
                                tutorial.title,
                                style = MaterialTheme.typography.bodyLarge,
                                modifier = Modifier.fillMaxWidth()
                                    .clickable { navController.navigate(Routes.genWebSiteRoute(tutorial.key, tutorial.title)) }
                                    .padding(16.dp)
                            )
                            HorizontalDivider()
                        }
                    }
                }
            }
        }
    }
}
