/*
 * Builds the recycled goods list inside a lazy list scope and reads the shared Compose state again
 * on each invocation. Each goods row gets its own RestoreGoodsAction, built with the same list
 * state, coroutine scope, repository and context, so a restore can update the list the row came
 * from. After the rows it may add a loading spinner and an end-of-data note, then always adds a
 * bottom spacer.
 */
package com.soldavex.mmt.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.soldavex.mmt.model.RecycleGoodsItem
import com.soldavex.mmt.repository.RecycleRepository
import kotlinx.coroutines.CoroutineScope

/** 回收列表 [LazyColumn] 内容 */
internal class RecycleScreenLazyContent(
    private val recycledGoodsList: MutableState<List<RecycleGoodsItem>>,
    private val coroutineScope: CoroutineScope,
    private val recycleRepository: RecycleRepository,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val hasMoreData: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope: LazyListScope) {
        // The list is read once here, so the item count and the index lookups inside the row
        // lambdas use the same list instance.
        val list = recycledGoodsList.value
        lazyListScope.items(list.size) { index ->
            RecycledGoodsItem(
                item = list[index],
                modifier = Modifier.fillMaxWidth(),
                onRestoreClick = RestoreGoodsAction(
                    goods = list[index],
                    coroutineScope = coroutineScope,
                    recycleRepository = recycleRepository,
                    context = context,
                    recycledGoodsList = recycledGoodsList,
                ),
            )
        }
        // The spinner is shown only while more pages load. With an empty list nothing is added
        // here, so loading with zero items produces no spinner row.
        if (isLoading.value && recycledGoodsList.value.isNotEmpty()) {
            lazyListScope.item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
            }
        }
        // The end-of-data note appears only when paging has stopped and at least one item is
        // already shown.
        if (!hasMoreData.value && recycledGoodsList.value.isNotEmpty()) {
            lazyListScope.item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = "没有更多数据了", style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        // This item is always added last, so the list ends with 80 dp of empty space after the
        // rows and any footer.
        lazyListScope.item {
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}
