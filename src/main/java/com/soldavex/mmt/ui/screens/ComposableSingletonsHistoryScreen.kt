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
    internal val `lambda-1`: @Composable () -> Unit = { Text("商品历史", color = Color.White) }

    internal val `lambda-2`: @Composable () -> Unit = { HistoryScreenComposable6.Content() }

    /**
     * with() brings the object's extension Content into scope, while this lambda's receiver
     * supplies the LazyItemScope it needs.
     */
    internal val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
        with(HistoryScreenComposable7) { Content() }
    }

    internal val `lambda-4`: @Composable RowScope.() -> Unit = {
        with(HistoryScreenComposable8) { Content() }
    }

    internal val `lambda-5`: @Composable RowScope.() -> Unit = {
        with(HistoryScreenComposable9) { Content() }
    }

    // 上传照片弹窗的标题
    internal val `lambda-6`: @Composable () -> Unit = { Text("上传照片") }

    // Same layout as the other icon buttons: 16dp icon, 4dp gap, 14sp label.
    internal val `lambda-7`: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.DateRange, contentDescription = "历史档案", modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        Text("历史档案", fontSize = 14.sp)
    }

    // 没有入库记录时的提示
    internal val `lambda-8`: @Composable ColumnScope.() -> Unit = {
        Text("暂无入库记录", color = Color.Gray, fontSize = 14.sp, modifier = Modifier.padding(16.dp))
    }

    internal val `lambda-9`: @Composable RowScope.() -> Unit = {
        with(HistoryScreenComposable13) { Content() }
    }

    internal val `lambda-10`: @Composable RowScope.() -> Unit = {
        with(HistoryScreenComposable2) { Content() }
    }

    internal val `lambda-11`: @Composable () -> Unit = { HistoryScreenComposable3.Content() }

    internal val `lambda-12`: @Composable () -> Unit = { HistoryScreenComposable4.Content() }

    internal val `lambda-13`: @Composable () -> Unit = { HistoryScreenComposable5.Content() }
}

