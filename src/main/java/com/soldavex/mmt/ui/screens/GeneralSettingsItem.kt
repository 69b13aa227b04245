/*
 * Draws three interface toggles as one titled section inside a lazy list item. The caller owns the
 * three states and supplies their starting values. On each change, the toggle writes the new value
 * to its state and then to the MyConfigPrefs property of the same name.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.soldavex.mmt.utils.MyConfigPrefs

@Composable
fun LazyItemScope.GeneralSettingsItem(
    showAddToDesktop: MutableState<Boolean>,
    showPartialHelp: MutableState<Boolean>,
    showVideoEntry: MutableState<Boolean>
) {
    SettingsSection(title = "界面相关设置") {
        // Each toggle sets its state first, so the switch redraws with the new value, and then
        // persists that value.
        SettingsToggleItem(
            title = "显示添加到桌面引导",
            subtitle = "展示如何添加到手机桌面",
            checked = showAddToDesktop.value,
            onCheckedChange = {
                showAddToDesktop.value = it
                MyConfigPrefs.showAddToDesktop = it
            }
        )

        SettingsToggleItem(
            title = "显示顶部帮助栏",
            subtitle = "部分页面顶部会出现帮助栏",
            checked = showPartialHelp.value,
            onCheckedChange = {
                showPartialHelp.value = it
                MyConfigPrefs.showPartialHelp = it
            }
        )

        SettingsToggleItem(
            title = "显示视频教学入口",
            subtitle = "首页显示视频教学入口",
            checked = showVideoEntry.value,
            onCheckedChange = {
                showVideoEntry.value = it
                MyConfigPrefs.showVideoEntry = it
            }
        )
    }
}
