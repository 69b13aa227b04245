/*
 * Shows an app-update prompt as a Compose dialog: UpdateDialog wraps a card in a Dialog and
 * delegates the body to UpdateDialogContent. Whether the user can back out depends on
 * versionInfo.forceUpdate, through a guarded dismiss handler and a hidden "later" button. Download
 * state comes in from the caller as isDownloading and downloadProgress, so these composables keep
 * no state of their own.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.soldavex.mmt.network.AppVersionInfo

/**
 * 自定义更新对话框
 *
 * @param versionInfo 版本信息
 * @param onDismiss 取消（非强制更新时可用）
 * @param onConfirm 确认更新
 * @param isDownloading 是否正在下载
 * @param downloadProgress 下载进度
 */
@Composable
fun UpdateDialog(
    versionInfo: AppVersionInfo,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    isDownloading: Boolean = false,
    downloadProgress: Float = 0f
) {
    // Keyed on both inputs so the lambda is rebuilt when either changes; otherwise it could keep
    // checking an old forceUpdate value.
    val dismissHandler = remember(versionInfo, onDismiss) {
        { if (!versionInfo.forceUpdate) onDismiss() }
    }

    Dialog(onDismissRequest = dismissHandler) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp)
        ) {
            // The raw onDismiss is passed here because the button that calls it only renders when
            // forceUpdate is false.
            UpdateDialogContent(
                versionInfo = versionInfo,
                isDownloading = isDownloading,
                downloadProgress = downloadProgress,
                onDismiss = onDismiss,
                onConfirm = onConfirm
            )
        }
    }
}

/**
 * 更新对话框内容：版本、更新说明、下载进度与按钮。"稍后再说" only shows when the update is not
 * forced; "立即更新" is disabled while downloading.
 */
@Composable
fun UpdateDialogContent(
    versionInfo: AppVersionInfo,
    isDownloading: Boolean,
    downloadProgress: Float,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("发现新版本 ${versionInfo.versionName}", style = MaterialTheme.typography.titleLarge)
        // Skipping the Text for empty notes also avoids an extra 12dp gap from spacedBy.
        if (versionInfo.updateContent.isNotEmpty()) {
            Text(versionInfo.updateContent, style = MaterialTheme.typography.bodyMedium)
        }
        if (isDownloading) {
            // Expects a fraction from 0 to 1.
            LinearProgressIndicator(progress = { downloadProgress }, modifier = Modifier.fillMaxWidth())
            // toInt truncates, so 0.999 shows as 99% and 100% appears only at exactly 1.0.
            Text("正在下载 ${(downloadProgress * 100).toInt()}%", style = MaterialTheme.typography.bodySmall)
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            if (!versionInfo.forceUpdate) {
                TextButton(onClick = onDismiss) { Text("稍后再说") }
            }
            // Disabled during a download so onConfirm cannot fire again until the caller clears
            // isDownloading.
            Button(onClick = onConfirm, enabled = !isDownloading) { Text("立即更新") }
        }
    }
}
