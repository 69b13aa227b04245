/*
 * Draws the product summary row: the product icon on the left, and on the right a weighted text
 * column filled from goodsDetail that ends with a button opening the fill-goods screen. The class
 * mostly holds states and dependencies that it passes on. Tapping the image runs FetchImagesAction
 * with the same state holders, so whoever owns those states sees the result. Every text falls back
 * to an empty string while the detail is null.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.ImageRepository
import com.soldavex.mmt.ui.components.CustomMiniButton
import com.soldavex.mmt.ui.components.GoodsImage
import kotlinx.coroutines.CoroutineScope

internal class GoodsDetailContent(
    private val isShowImagePreview: MutableState<Boolean>,
    private val goodsDetail: MutableState<ProductDetail?>,
    private val coroutineScope: CoroutineScope,
    private val imageRepository: ImageRepository,
    private val code: String,
    private val imageCount: MutableState<Int>,
    private val isShowImageClip: MutableState<Boolean>,
    private val isShowUploadDialog: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val navController: NavController,
) {
    /**
     * Extension on ColumnScope, so it can only be called inside a Column; it reads
     * goodsDetail.value, so it recomposes when that state changes.
     */
    @Composable
    fun ColumnScope.Invoke() {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                val detail = goodsDetail.value
                // An empty src is passed when there is no detail or the detail has no icon.
                val imageUrl = detail?.icon ?: ""
                // The preview callback is remembered per isShowImagePreview object, so the same
                // instance is reused across recompositions. The click action is built fresh on
                // each recomposition with the current code and states.
                GoodsImage(
                    src = imageUrl,
                    onShowPreview = remember(isShowImagePreview) { OpenImagePreview(isShowImagePreview) },
                    onClicked = FetchImagesAction(
                        coroutineScope = coroutineScope,
                        imageRepository = imageRepository,
                        code = code,
                        imageCount = imageCount,
                        isShowImageClip = isShowImageClip,
                        isShowUploadDialog = isShowUploadDialog,
                        errorMessage = errorMessage,
                    )
                )

                Spacer(modifier = Modifier.width(4.dp))

                // weight(1f) makes the text column take the width left over after the image and
                // the 4 dp spacer.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val barcodeText = detail?.goodsbarcode ?: ""
                    Text(
                        text = barcodeText,
                        color = Color(0xFFFF9800),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )
                    val nameText = detail?.goodsname ?: ""
                    // For example, periodValue 12 with periodUnit "个月" gives "12个月". With an empty
                    // unit, expireday is used as it is, and a null detail gives an empty string.
                    val expirationText = if (detail != null && detail.periodUnit.isNotEmpty()) {
                        // 有期限单位时拼接期限值与单位，否则取原值
                        "${detail.periodValue}${detail.periodUnit}"
                    } else {
                        detail?.expireday ?: ""
                    }
                    Text(
                        text = nameText,
                        color = Color.Black,
                        fontSize = 14.sp,
                        maxLines = 2
                    )
                    val specText = detail?.features ?: ""
                    Text(
                        text = specText,
                        color = Color.Gray,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                    val manufacturerText = detail?.manufacturename ?: ""
                    Text(
                        text = manufacturerText,
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                    val priceText = detail?.priceOut ?: ""
                    val stockText = detail?.stocknum ?: ""
                    val sourceText = detail?.supplier ?: ""
                    val locationText = detail?.location ?: ""
                    // Empty parts are dropped before joining with two spaces, so missing fields
                    // leave no extra gaps. For example, only price "9.9" and stock "20" give "9.9
                    // 20", and all parts empty give empty text.
                    Text(
                        text = listOf(expirationText, priceText, stockText, sourceText, locationText)
                            .filter { it.isNotEmpty() }
                            .joinToString("  "),
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Navigation uses the code held by this class, not the barcode from the loaded
                    // detail.
                    CustomMiniButton(
                        text = "补全商品基础信息",
                        onClick = FillGoodsAction(navController, code),
                        modifier = Modifier.fillMaxWidth()
                    )
                }
        }
    }
}
