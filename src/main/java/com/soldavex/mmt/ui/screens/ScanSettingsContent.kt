package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.soldavex.mmt.utils.MyConfigPrefs

/**
 * Scan-settings rows placed inside a Column. The caller owns the four states and seeds their
 * starting values.
 *
 * Each toggle sets its state before persisting it, so the switch redraws with the new value.
 * The enableBackgroundScan state is stored as isActiveStandbyScan, so its stored value
 * lives under that property's preference.
 */
@Composable
fun ColumnScope.ScanSettingsContent(
    enableManualScan: MutableState<Boolean>,
    enableBackgroundScan: MutableState<Boolean>,
    enableVoicePrompt: MutableState<Boolean>,
    enableVibration: MutableState<Boolean>
) {
    // 1. 开启手动扫码
    SettingsToggleItem(
        title = "开启手动扫码",
        subtitle = "扫码录入，点击底部才会扫码",
        checked = enableManualScan.value,
        onCheckedChange = {
            enableManualScan.value = it
            MyConfigPrefs.enableManualScan = it
        }
    )

    // 2. 启用备用扫码
    SettingsToggleItem(
        title = "启用备用扫码",
        subtitle = "部分手机打开摄像头扫码失效时，可启用备用次扫码",
        checked = enableBackgroundScan.value,
        onCheckedChange = {
            enableBackgroundScan.value = it
            MyConfigPrefs.isActiveStandbyScan = it
        }
    )

    // 3. 禁用语音码提示
    SettingsToggleItem(
        title = "禁用语音码提示",
        subtitle = "关闭码音提示，扫码时对音效人和错误条不进行语音播报提示",
        // The switch turns prompts off, so it shows and sets the inverse of enableVoicePrompt.
        checked = !enableVoicePrompt.value,
        onCheckedChange = {
            enableVoicePrompt.value = !it
            MyConfigPrefs.enableVoicePrompt = !it
        }
    )

    // 4. 是否震动
    SettingsToggleItem(
        title = "是否震动",
        subtitle = "扫码错误是震动提示",
        checked = enableVibration.value,
        onCheckedChange = {
            enableVibration.value = it
            MyConfigPrefs.enableVibration = it
        }
    )
}
