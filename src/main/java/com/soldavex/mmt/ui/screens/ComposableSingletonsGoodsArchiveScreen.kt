package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * These are top-level vals, so each composable lambda is built once and reused on every
 * recomposition.
 */
// 顶栏标题
internal val goodsArchiveTitle: @Composable () -> Unit = @Composable {
    Text("商品归档历史", color = Color.Black)
}

// 返回图标；"返回" is what screen readers announce.
internal val goodsArchiveBackIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
}

/**
 * The LazyItemScope receiver lets this serve directly as item content in a lazy list.
 */
internal val goodsArchiveFooterItem: @Composable LazyItemScope.() -> Unit = @Composable {
    GoodsArchiveFooter()
}

internal val goodsArchiveLegendContent: @Composable ColumnScope.() -> Unit = @Composable {
    GoodsArchiveLegendNotes()
}

