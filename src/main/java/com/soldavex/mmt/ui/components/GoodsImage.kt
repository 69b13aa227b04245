/*
 * Draws a 160 dp square product image, loaded asynchronously by Coil from the given URL, with a
 * zoom icon overlaid in the bottom-end corner. A tap on the image calls onClicked only when the
 * global store permission is present and flagged VIP. A tap on the icon always calls
 * onShowPreview, whatever the permission. The camera drawable is shown both while the image loads
 * and when loading fails, and the image is cropped to fill the rounded square.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import com.soldavex.mmt.R
import com.soldavex.mmt.utils.GlobalPrefs

@Composable
fun GoodsImage(
    src: String,
    onShowPreview: () -> Unit,
    onClicked: () -> Unit = {},
) {
    // TopStart is the Box default, and the zoom icon overrides it with its own BottomEnd
    // alignment.
    Box(modifier = Modifier.size(160.dp), contentAlignment = Alignment.TopStart) {
        AsyncImage(
            model = src,
            contentDescription = "商品图片",
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
                .background(Color.Gray.copy(alpha = 0.10f))
                .clickable {
                    // Only VIP stores react to a tap on the image
                    val permission = GlobalPrefs.storePermission
                    // A null permission is handled the same way as a non-VIP store, so the tap is
                    // ignored.
                    if (permission != null && permission.isVip) {
                        onClicked()
                    }
                },
            placeholder = painterResource(id = R.drawable.camera),
            error = painterResource(id = R.drawable.camera),
            contentScale = ContentScale.Crop,
        )

        // The raised zIndex keeps the icon drawn above the image, so taps in that corner reach the
        // icon.
        Icon(
            painterResource(id = R.drawable.zoom_in_black),
            contentDescription = "商品图片",
            modifier = Modifier
                .size(32.dp)
                .zIndex(10f)
                .align(Alignment.BottomEnd)
                .clickable { onShowPreview() },
            tint = Color.Gray,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewGoodsImage() {
    GoodsImage("https://images.example:19000/upload/thumbnail/sample.png", onShowPreview = {}, onClicked = {})
}
