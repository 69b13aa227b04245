/*
 * Composable notice that shows the product's current image count in 16sp text.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

internal class ImageCountNotice(
    private val imageCount: MutableState<Int>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "该商品已有" + imageCount.value + "张图片，去挑选一张设置为商品封面图片。" +
                "推荐优选去挑选，若没有合适的图片再拍照上传！",
            fontSize = 16.sp,
            lineHeight = 22.sp,
        )
    }
}
