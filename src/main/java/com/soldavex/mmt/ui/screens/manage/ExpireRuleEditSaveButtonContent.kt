/*
 * Fills the save button's row with a small white spinner while a save is loading, and with the
 * white save label otherwise.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ExpireRuleEditSaveButtonContent(
    private val isLoading: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Reading isLoading.value here subscribes this composable to the flag. When saveConfig's
        // side changes the flag, the content recomposes and swaps spinner and label. The rowScope
        // argument is not used.
        if (isLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            Text(text = "保存", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        }
    }
}
