package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * These are top-level vals, so each composable lambda is built once and reused on every
 * recomposition.
 */
internal val lambda_1: @Composable () -> Unit = @Composable { 
    GoodsArchiveScreenLambda1()
}

internal val lambda_2: @Composable () -> Unit = @Composable { 
    GoodsArchiveScreenLambda2()
}

/**
 * The LazyItemScope receiver lets this serve directly as item content in a lazy list.
 */
internal val lambda_3: @Composable LazyItemScope.() -> Unit = @Composable {
    GoodsArchiveScreenLambda3()
}

internal val lambda_4: @Composable ColumnScope.() -> Unit = @Composable {
    GoodsArchiveScreenLambda4()
}
