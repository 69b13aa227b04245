/*
 * Shows a dimmed full-screen overlay that loads the images of one goods item or product, shows the
 * selected image large and all images as a row of thumbnails, and lets the user pick one to pass
 * back as the new cover. Remembered state objects connect the parts: a LaunchedEffect keyed on
 * goodsId and productCode fetches through ImageRepository, fills the list and picks the first
 * selection, and the layout reads that state to choose between a spinner, an empty or error
 * message and the gallery. Thumbnail taps only change the selection, and taps outside the content
 * panel call onClose.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.soldavex.mmt.R
import com.soldavex.mmt.model.GoodsImageItem
import com.soldavex.mmt.repository.ImageRepository

/**
 * The caller supplies either goodsId or productCode; when both are empty, a single built-in sample
 * image is shown and nothing is fetched. A non-empty curCoverPath names the image path to pin
 * first in the thumbnail row and select at the start.
 */
@Composable
fun ImagePreview(
    goodsId: String = "",
    productCode: String = "",
    curCoverPath: String = "",
    onSetCoverSuccess: (imageUrl: String, imageId: Int) -> Unit = { _, _ -> },
    onClose: () -> Unit = {}
) {
    val coroutineScope = rememberCoroutineScope()
    // One repository instance is created each time this composable enters composition, and it is
    // kept across recompositions so that a fetch does not build a new one.
    val repository = remember { ImageRepository() }

    // 状态管理
    val isLoading = remember { mutableStateOf(true) }
    // Set from a failed response or an exception, and shown only in the empty-list state.
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val imageList = remember { mutableStateOf<List<GoodsImageItem>>(emptyList()) }
    // The image shown large and used by the cover button; when null, the large panel stays empty
    // and has no button.
    val selectedImage = remember { mutableStateOf<GoodsImageItem?>(null) }
    // Set only when curCoverPath is non-empty; it is then drawn as the first thumbnail and removed
    // by path from the rest of the row.
    val defaultImage = remember { mutableStateOf<GoodsImageItem?>(null) }
    // While true, the cover button is disabled and a small spinner is added to it.
    val isSettingCover = remember { mutableStateOf(false) }

    // 未传入商品信息时使用示例图片
    if (goodsId.isEmpty() && productCode.isEmpty()) {
        // This runs on every composition while both ids are empty, so the list holds exactly this
        // one item. selectedImage stays null in this case, so only the thumbnail is shown until it
        // is tapped.
        imageList.value = listOf(GoodsImageItem(
            367668, 1,  "\"https:\\/\\/images.example:19000\\/upload\\/thumbnail\\/8436005760656_24-10-27_user_d1f33cd3-ac27-4892-a36a-b7fa6843db3e.png", "8436005760656", ""
        ))
    }

    // 获取图片数据
    LaunchedEffect(goodsId, productCode) {
        // With no goodsId and no productCode there is nothing to fetch, so the effect only ends
        // the loading state and leaves the sample list in place.
        if (goodsId.isEmpty() && productCode.isEmpty()) {
            isLoading.value = false
            return@LaunchedEffect
        }
        // A new fetch starts whenever goodsId or productCode changes. Each one shows the spinner
        // again and clears any earlier error so that an old message is not shown.
        isLoading.value = true
        errorMessage.value = null

        try {
            // goodsId wins when both are given; productCode is used only when goodsId is empty.
            val result = if (goodsId.isNotEmpty()) {
                repository.getGoodsAllImages(goodsId)
            } else {
                repository.getProductAllImages(productCode)
            }

            // A response counts as a success only when errorCode equals the string "200"; any
            // other code stores its msg and leaves the current list as it was. A null data field
            // becomes an empty list, which leads to the empty state.
            result.getOrNull()?.let { response ->
                if (response.errorCode == "200") {
                    imageList.value = response.data ?: emptyList()
                    // Example: curCoverPath "b.png" with paths [a.png, b.png, c.png] gives b.png
                    // as both defaultImage and selection, and the row shows b, a, c. If no path
                    // matches, the first image is used, and an empty list leaves both null.
                    // Without curCoverPath, defaultImage is not changed, and the selection is the
                    // first image with isCover == 1, or else the first image.
                    if (curCoverPath.isNotEmpty()){
                        defaultImage.value = imageList.value.find { it.path == curCoverPath} ?: imageList.value.firstOrNull()
                        selectedImage.value = defaultImage.value
                    }else{
                        // 默认选择封面图
                        selectedImage.value = imageList.value.find { it.isCover == 1 } ?: imageList.value.firstOrNull()
                    }
                } else {
                    errorMessage.value = response.msg
                }
            }
            // Failures carried inside the Result set the message here, while the catch below
            // handles anything the repository call throws. Both fall back to "获取图片失败" when the
            // exception has no message.
            result.exceptionOrNull()?.let { exception ->
                errorMessage.value = exception.message ?: "获取图片失败"
            }
        } catch (e: Exception) {
            errorMessage.value = e.message ?: "获取图片失败"
        } finally {
            // This runs on every path out of the try, so after each fetch attempt the spinner is
            // replaced by either the empty state or the gallery.
            isLoading.value = false
        }
    }

    // 全屏覆盖层
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.8f))
            .clickable { onClose() },
        contentAlignment = Alignment.TopStart
    ) {
        // 关闭按钮
        IconButton(
            onClick = onClose,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(16.dp)
        ) {
            // The close button sits at the bottom centre of the overlay, outside the content
            // panel, so both it and the dimmed background call onClose.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "关闭",
                tint = Color.White,
                modifier = Modifier.size(24.dp)
            )
        }
        // 主内容区域
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(0.9f)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { }, // 阻止点击穿透到覆盖层
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Loading is tested first, so the spinner hides whatever list is held. isLoading
            // starts true, so the spinner shows until the effect finishes.
            when {
                isLoading.value -> {
                    // 加载状态
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(400.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.White),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }

                imageList.value.isEmpty() -> {
                    // 空状态
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(400.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.White),
                        contentAlignment = Alignment.Center
                    ) {
                        // The error message shows only when the list is empty. If an earlier list
                        // is still held, a later failure leaves that gallery on screen and the
                        // message is not shown.
                        Text(errorMessage.value ?: "暂无图片")
                    }
                }

                else -> {
                    // 当前选中图片
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(360.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.White),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The large image scales with Fit so that it is shown whole, while the
                        // thumbnails use Crop to fill their 80dp squares. The camera drawable is
                        // shown while an image loads and when it fails.
                        selectedImage.value?.let { image ->
                            AsyncImage(
                                model = image.path,
                                contentDescription = "商品大图",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(8.dp)),
                                placeholder = painterResource(R.drawable.camera),
                                error = painterResource(R.drawable.camera),
                                contentScale = ContentScale.Fit
                            )
                            // 设置为商品封面按钮
                                Button(
                                    onClick = {
                                        selectedImage.value?.let { currentImage ->
                                            onSetCoverSuccess(currentImage.path, currentImage.id)
                                        }
                                    },
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(8.dp),
                                    enabled = !isSettingCover.value && image.isCover!=1
                                ) {
                                    // The spinner and gap come before the label only while
                                    // isSettingCover is true. The button is enabled only when that
                                    // flag is false and the shown image's isCover is not 1. Its
                                    // click changes no state here; it only passes the selected
                                    // path and id to onSetCoverSuccess.
                                    if (isSettingCover.value) {
                                        CircularProgressIndicator(
                                            modifier = Modifier.size(16.dp),
                                            color = Color.White,
                                            strokeWidth = 2.dp
                                        )
                                        Spacer(modifier = Modifier.width(4.dp))
                                    }
                                    // The label reads the same selected image that the enabled
                                    // check uses, so an image with isCover == 1 always gets a
                                    // disabled button labelled "当前封面".
                                    Text(
                                        text = if (selectedImage.value?.isCover==1) "当前封面" else "设置为商品封面",
                                        fontSize = 14.sp
                                    )
                                }
                        }
                    }
                    // The gap separates the large panel from the thumbnail row below it.
                    Spacer(modifier = Modifier.height(16.dp))
                    // 图片列表
                    LazyRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // 先显示旧版封面图（如果有）
                        if (defaultImage.value != null) {
                            // The pinned tile is added only when defaultImage exists and comes
                            // before all other thumbnails. Tapping it selects that image again.
                            item {
                                defaultImage.value?.let { oldCover ->
                                    Box(
                                        modifier = Modifier
                                            .size(80.dp)
                                            .clip(RoundedCornerShape(8.dp))
                                            .background(
                                                if (selectedImage.value == oldCover) Color.Blue.copy(
                                                    alpha = 0.3f
                                                ) else Color.Transparent
                                            )
                                            .clickable { selectedImage.value = oldCover },
                                        contentAlignment = Alignment.Center
                                    ) {
                                        AsyncImage(
                                            model = oldCover.path,
                                            contentDescription = "封面图",
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .clip(RoundedCornerShape(8.dp)),
                                            contentScale = ContentScale.Crop,
                                            placeholder = painterResource(R.drawable.camera),
                                            error = painterResource(R.drawable.camera)
                                        )
                                    }
                                }
                            }
                        }
                        // The filter compares paths, not items, so any image sharing the pinned
                        // path is left out of the rest of the row. When defaultImage is null the
                        // comparison is against null, so every item with a non-null path stays.
                        // The highlight compares items with ==, so it follows the equality of
                        // GoodsImageItem.
                        items(imageList.value.filter { imageItem ->
                            // 过滤掉path和oldCoverImage一致的项
                            imageItem.path != defaultImage.value?.path
                        }) { item ->
                            Box(
                                modifier = Modifier
                                    .size(80.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(
                                        if (selectedImage.value == item) Color.Blue.copy(
                                            alpha = 0.3f
                                        ) else Color.Transparent
                                    )
                                    .clickable { selectedImage.value = item },
                                contentAlignment = Alignment.Center
                            ) {
                                AsyncImage(
                                    model = item.path,
                                    contentDescription = "图片",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .clip(RoundedCornerShape(8.dp)),
                                    contentScale = ContentScale.Crop,
                                    placeholder = painterResource(R.drawable.camera),
                                    error = painterResource(R.drawable.camera)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewImagePreview() {
    // With goodsId and productCode both empty, the preview takes the sample branch: no fetch runs
    // and loading ends at once. The row shows the one sample thumbnail, and the large panel stays
    // empty until that thumbnail is tapped.
    ImagePreview(
        goodsId = "",
        onClose = { }
    )
}
