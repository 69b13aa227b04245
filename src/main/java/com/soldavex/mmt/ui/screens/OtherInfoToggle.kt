/*
 * Callback that flips a shared Boolean MutableState and then passes the new value to GlobalPrefs.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.utils.GlobalPrefs

/**
 * 其他信息折叠状态切换函数
 */
class OtherInfoToggle(private val isOtherInfoExpanded: MutableState<Boolean>) : (() -> Unit) {
    override fun invoke() {
        // Flip first: the save below reads the state after the flip, so GlobalPrefs gets the value
        // now on screen.
        isOtherInfoExpanded.value = !isOtherInfoExpanded.value
        // 保存状态到全局变量
        GlobalPrefs.setOtherInfoExpanded(isOtherInfoExpanded.value)
    }
}
