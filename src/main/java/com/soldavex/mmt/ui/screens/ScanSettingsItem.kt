/*
 * Lazy-list item that puts the scan settings controls inside a titled SettingsSection; the four
 * MutableState flags pass straight through, so the controls read and write state owned by the
 * caller.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * 扫码相关设置
 */
@Composable
internal fun LazyItemScope.ScanSettingsItem(
    enableManualScan: MutableState<Boolean>,
    enableBackgroundScan: MutableState<Boolean>,
    enableVoicePrompt: MutableState<Boolean>,
    enableVibration: MutableState<Boolean>
) {
    SettingsSection(title = "扫码相关设置") {
        ScanSettingsContent(
            enableManualScan = enableManualScan,
            enableBackgroundScan = enableBackgroundScan,
            enableVoicePrompt = enableVoicePrompt,
            enableVibration = enableVibration
        )
    }
}
