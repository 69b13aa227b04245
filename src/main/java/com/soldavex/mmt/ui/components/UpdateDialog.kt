package com.soldavex.mmt.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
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
    // Back presses and taps outside the dialog do nothing when forceUpdate is set. Keyed on
    // versionInfo and onDismiss so a changed flag or callback is picked up.
    val dismissHandler = remember(versionInfo, onDismiss) {
        { if (!versionInfo.forceUpdate) onDismiss() }
    }

    // Only Dialog's own dismiss requests go through the forceUpdate check.
    Dialog(onDismissRequest = dismissHandler) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp)
        ) {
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
