/*
 * Previews ImagePreview with an empty image list and a no-op dismiss, showing its empty state.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun PreviewImagePreview() {
    // 空图片状态
    ImagePreview(
        images = emptyList(),
        initialIndex = 0,
        onDismiss = {}
    )
}
