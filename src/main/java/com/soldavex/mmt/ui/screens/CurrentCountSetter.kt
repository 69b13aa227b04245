/*
 * Wraps a Compose MutableState<Int> as an (Int) -> Unit callback that overwrites the held count.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 当前计数设置函数
 */
class CurrentCountSetter(private val currentCount: MutableState<Int>) : ((Int) -> Unit) {
    override fun invoke(count: Int) {
        currentCount.value = count
    }
}
