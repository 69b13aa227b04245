package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Shared, stateless composable lambdas used by the history screen.
 */
object ComposableSingletonsHistoryScreen {
    /**
     * Each lambda is held once in a val, so every recomposition passes the same instance and
     * unchanged slots can be skipped. Receiver types must match the slot that receives them.
     */
    internal val `lambda-1`: @Composable () -> Unit = { HistoryScreenComposable1.Content() }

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

    internal val `lambda-6`: @Composable () -> Unit = { HistoryScreenComposable10.Content() }

    internal val `lambda-7`: @Composable RowScope.() -> Unit = {
        with(HistoryScreenComposable11) { Content() }
    }

    internal val `lambda-8`: @Composable ColumnScope.() -> Unit = {
        with(HistoryScreenComposable12) { Content() }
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
