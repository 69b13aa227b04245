package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shared, stateless composable lambdas used by the history screen.
 */
object ComposableSingletonsHistoryScreen {
    /**
     * Each lambda is held once in a val, so every recomposition passes the same instance and
     * unchanged slots can be skipped. Receiver types must match the slot that receives them.
     */
    // 顶栏标题，白色以配合白色返回图标
    internal val titleText: @Composable () -> Unit = { Text("商品历史", color = Color.White) }

    internal val backIcon: @Composable () -> Unit = { HistoryBackIcon.Content() }

    /**
     * with() brings the object's extension Content into scope, while this lambda's receiver
     * supplies the LazyItemScope it needs.
     */
    internal val legendItem: @Composable LazyItemScope.() -> Unit = {
        with(HistoryLegendItem) { Content() }
    }

    internal val pickImageLabel: @Composable RowScope.() -> Unit = {
        with(HistoryPickImageLabel) { Content() }
    }

    internal val takePhotoLabel: @Composable RowScope.() -> Unit = {
        with(HistoryTakePhotoLabel) { Content() }
    }

    // 上传照片弹窗的标题
    internal val uploadDialogTitle: @Composable () -> Unit = { Text("上传照片") }

    // Same layout as the other icon buttons: 16dp icon, 4dp gap, 14sp label.
    internal val archiveButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.DateRange, contentDescription = "历史档案", modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        Text("历史档案", fontSize = 14.sp)
    }

    // 没有入库记录时的提示
    internal val emptyRecordsText: @Composable ColumnScope.() -> Unit = {
        Text("暂无入库记录", color = Color.Gray, fontSize = 14.sp, modifier = Modifier.padding(16.dp))
    }

    internal val scanOtherButtonContent: @Composable RowScope.() -> Unit = {
        with(HistoryScanOtherButtonContent) { Content() }
    }

    internal val addGoodsButtonContent: @Composable RowScope.() -> Unit = {
        with(HistoryAddGoodsButtonContent) { Content() }
    }

    internal val discardText: @Composable () -> Unit = { HistoryDiscardText.Content() }

    internal val useOutText: @Composable () -> Unit = { HistoryUseOutText.Content() }

    internal val deleteText: @Composable () -> Unit = { HistoryDeleteText.Content() }
}

