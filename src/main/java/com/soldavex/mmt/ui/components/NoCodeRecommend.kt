/*
 * Shows a suggestion panel for a typed keyword. A keyed effect waits briefly, asks the repository
 * for matching names and stores them in composable state. The panel then draws a header with the
 * result count and a close icon, and below it a scrollable list whose rows pass the chosen name
 * back to the caller. The panel draws nothing while the keyword is blank or once loading has ended
 * with no results.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.soldavex.mmt.model.NcNameItem
import com.soldavex.mmt.repository.GoodsRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Composable
fun NoCodeRecommend(
    keyword: String,
    onItemSelected: (String) -> Unit,
    onClose: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Remembered so that recompositions reuse one repository instance for this call site.
    val repository = remember { GoodsRepository() }
    // Nothing clears this when a new non-blank keyword starts loading, so the previous keyword's
    // list stays visible until the new result arrives.
    var suggestions by remember { mutableStateOf<List<NcNameItem>>(emptyList()) }
    var isLoading by remember { mutableStateOf(false) }

    // Keyed on the keyword, so each change cancels the running effect, including its delay. If
    // typing continues within 200 ms, no query is sent.
    LaunchedEffect(keyword) {
        // isLoading is left unchanged here; the visibility check below hides the panel for a blank
        // keyword whatever that flag holds.
        if (keyword.isBlank()) {
            suggestions = emptyList()
            return@LaunchedEffect
        }

        isLoading = true
        // Short debounce before querying the repository
        delay(200)
        // Runs in the effect's scope, so a later keyword change cancels a query that has already
        // started and its results are dropped.
        launch {
            try {
                // A failed Result and a null data field both become an empty list, so an error
                // looks like "no results" and the panel hides once loading ends.
                val result = repository.queryNcNames(keyword).getOrNull()?.data ?: emptyList()
                // Throws if the effect was cancelled during the query, so a stale result never
                // replaces a newer keyword's list.
                ensureActive()
                suggestions = result
            } finally {
                // In finally so the loading state clears even when the query throws; a cancelled
                // query leaves it to the newer one.
                if (isActive) isLoading = false
            }
        }
    }

    // For example, with keyword "ab", isLoading true and an empty list, the panel shows a count of
    // 0. Once loading ends with the list still empty, this returns and nothing is drawn.
    if (keyword.isBlank() || (!isLoading && suggestions.isEmpty())) {
        return
    }

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(8.dp))
            .background(Color.White, RoundedCornerShape(8.dp)),
        shape = RoundedCornerShape(8.dp),
        color = Color.White
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The count reads the current list, which may still belong to the previous keyword
                // while a query is loading.
                Text(
                    text = "找到和“$keyword”相关的结果 ${suggestions.size} 个",
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall
                )
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "关闭",
                    modifier = Modifier.clickable { onClose() }
                )
            }

            Spacer(modifier = Modifier.padding(top = 6.dp))

            // Height is capped at 220 dp, so a longer list scrolls inside the panel rather than
            // growing it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 220.dp)
            ) {
                // No key is given, so rows are tracked by position. A tap passes only the item's
                // name to the caller.
                items(suggestions) { item ->
                    Text(
                        text = item.name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onItemSelected(item.name) }
                            .padding(vertical = 8.dp)
                    )
                }
            }
        }
    }
}
