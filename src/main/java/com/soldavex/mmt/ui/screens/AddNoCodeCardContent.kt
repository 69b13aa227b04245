/*
 * Renders the row of the add-goods card: a GoodsImage slot on the left and two gray hint texts on
 * the right. Every piece of state is a MutableState handed in by the caller, so clicks here write
 * straight into the owning screen's state. Both image callbacks first check that the goods name is
 * not empty and, if it is, only set errorMessage. A valid preview click sets isShowImagePreview. A
 * valid upload click launches loadProductImages in the caller's coroutineScope. That call gets the
 * repository and the image count, clip, upload dialog and error states.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.soldavex.mmt.repository.ImageRepository
import com.soldavex.mmt.ui.components.GoodsImage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own: each constructor argument is a state holder or service shared with
 * the screen that builds it.
 */
class AddNoCodeCardContent(private val goodsName: MutableState<String>, private val errorMessage: MutableState<String?>, private val isShowImagePreview: MutableState<Boolean>, private val src: MutableState<String>, private val coroutineScope: CoroutineScope, private val imageRepository: ImageRepository, private val imageCount: MutableState<Int>, private val isShowImageClip: MutableState<Boolean>, private val isShowUploadDialog: MutableState<Boolean>) {
    /**
     * As an extension on ColumnScope it can only be called with a Column as receiver. The preview
     * lambda is remembered with the state holders themselves as keys, so it is rebuilt only when
     * different holders are passed. It still reads the current values at click time.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Top alignment keeps the image and the hint column level at their top edges when the
        // texts wrap to several lines.
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top ) {
            // 左侧：图片预览
            GoodsImage(src.value, remember(goodsName, errorMessage, isShowImagePreview) { openImagePreview(this@AddNoCodeCardContent.goodsName, this@AddNoCodeCardContent.errorMessage, this@AddNoCodeCardContent.isShowImagePreview) }, {
                // 处理上传按钮点击事件
                if (goodsName.value.isEmpty()) {
                    // The check uses isEmpty, so a name made only of spaces passes and the upload
                    // still starts.
                    errorMessage.value = "商品名称不能为空"
                    return@GoodsImage
                }
                // The suspend block runs in the caller's scope, so it is cancelled together with
                // that scope.
                coroutineScope.launch(block = uploadGoods(imageRepository, goodsName, imageCount, isShowImageClip, isShowUploadDialog, errorMessage))
            })
            // Fixed gap so the weighted hint column never touches the image.
            Spacer(Modifier.width(16.dp))
            // 右侧说明
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // 说明文字
                Text(
                    text = "【技巧】点击左侧放大镜图标，查看已上传的图片，从中选择一张图，并设置商品封面图。",
                    color = Color.Gray,
                    fontSize = 12.sp,
                    lineHeight = 16.sp
                )
                // Separates the tip about the preview icon from the reminder about shared images.
                Spacer(modifier = Modifier.height(8.dp))
                // Reminder text shown to the user that uploaded images are shared.
                Text(
                    text = "【提醒】此图为共享图，请勿用无码商品功能录入合同等及其他敏感信息。",
                    color = Color.Gray,
                    fontSize = 12.sp,
                    lineHeight = 16.sp
                )

            }
        }
    }
}

/** 查看已上传的图片；商品名称为空时提示先填写名称。 */
private fun openImagePreview(
    goodsName: MutableState<String>,
    errorMessage: MutableState<String?>,
    isShowImagePreview: MutableState<Boolean>
): () -> Unit = {
    if (goodsName.value.isEmpty()) {
        // Empty name: the preview flag is left unchanged, so nothing opens.
        errorMessage.value = "商品名称不能为空"
    } else {
        // Only ever sets the flag to true; this function never clears it.
        isShowImagePreview.value = true
    }
}

/** 上传图片：先查该名称已有的图片，没有就直接拍照裁剪，有就让用户选择。 */
private fun uploadGoods(
    imageRepository: ImageRepository,
    goodsName: MutableState<String>,
    imageCount: MutableState<Int>,
    isShowImageClip: MutableState<Boolean>,
    isShowUploadDialog: MutableState<Boolean>,
    errorMessage: MutableState<String?>
): suspend CoroutineScope.() -> Unit = {
    loadProductImages(imageRepository, goodsName, imageCount, isShowImageClip, isShowUploadDialog, errorMessage)
}
