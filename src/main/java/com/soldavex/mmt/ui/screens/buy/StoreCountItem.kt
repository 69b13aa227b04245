/*
 * Composable item that draws a full-width white Material 3 card and fills it by handing every
 * shared pricing state, the scope, the repository and userOptions to StoreCountCard. It holds no
 * state of its own. Its fields are the same MutableState objects the selection callbacks write, so
 * changes made through the card show up wherever those states are read.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.soldavex.mmt.repository.VipRepository
import kotlinx.coroutines.CoroutineScope

internal class StoreCountItem(private val storeCount: MutableState<Int>, private val coroutineScope: CoroutineScope, private val errorMessage: MutableState<String?>, private val isLoading: MutableState<Boolean>, private val vipRepository: VipRepository, private val selectedUsers: MutableState<Int>, private val selectedYears: MutableState<Int>, private val isExportEnabled: MutableState<Boolean>, private val payableTotal: MutableState<Float>, private val originalTotal: MutableState<Float>, private val discount: MutableState<Float>, private val userOptions: List<Int>) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The card uses a white container colour and a 2 dp default elevation. It spans the full
        // width of its parent.
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // StoreCountCard gets the same arguments this item was built with, in the same order,
            // plus userOptions.
            StoreCountCard(storeCount, coroutineScope, errorMessage, isLoading, vipRepository, selectedUsers, selectedYears, isExportEnabled, payableTotal, originalTotal, discount, userOptions)
        }
    }
}
