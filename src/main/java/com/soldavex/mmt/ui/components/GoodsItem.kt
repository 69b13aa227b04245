/*
 * Renders one goods entry as a fixed-height card whose content row can be swiped left to uncover a
 * strip of action buttons lying underneath it. A single Animatable horizontal offset drives both
 * the drag and the open or close animations. The parent's openedKey and onOpenChange work together
 * so that at most one card stays open: each card reports itself when dragged or opened, and closes
 * itself when another key becomes current. The card body shows the name, barcode, supplier, stock,
 * a shelf-life progress bar, location, features, a status label from getStatusText and five dates,
 * and DateDisplay highlights the date that matches sortKey. Batch mode adds a selection checkbox
 * and turns plain taps into no-ops.
 */
package com.soldavex.mmt.ui.components

import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import com.soldavex.mmt.model.Goods
import com.soldavex.mmt.utils.VibrateShortHelper
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

// ==================== 商品项组件 ====================

/**
 * 商品项组件
 *
 * @param goods 商品数据
 * @param sortKey 排序键
 * @param isBatchMode 是否批量模式
 * @param onClick 点击回调
 * @param onLongClick 长按回调
 * @param onSelectionChanged 选择变化回调
 * @param onCopy 复制回调
 * @param onToNear 转临回调
 * @param onOffShelf 下架回调
 * @param onSellOut 售完回调
 * @param onDelete 删除回调
 * @param openedKey 当前打开的商品ID
 * @param onOpenChange 打开状态变化回调
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GoodsItem(
    goods: Goods,
    sortKey: Int = 4,
    isBatchMode: Boolean = false,
    onClick: () -> Unit = {},
    onLongClick: (String) -> Unit = {},
    onSelectionChanged: (String, Boolean) -> Unit,
    onCopy: (Goods) -> Unit = {},
    onToNear: (Goods) -> Unit = {},
    onOffShelf: (Goods) -> Unit = {},
    onSellOut: (Goods) -> Unit = {},
    onDelete: (Goods) -> Unit = {},
    openedKey: String? = null,
    onOpenChange: (String?) -> Unit = {}
) {
    val context = LocalContext.current
    // expireday is a string; an empty or non-numeric value becomes 0 and counts as not expired.
    // For example, "-39" becomes -39, so the name and status text turn red.
    val expireDays = goods.expireday.toIntOrNull() ?: 0
    val statusText = getStatusText(sortKey, goods)
    // The colour depends only on expireday, whatever sortKey is, so an expired item stays red even
    // when the status line is about shelf removal or entry date.
    val statusTextColor = if (expireDays < 0) Color.Red else Color.Black

    // 滑动状态
    val scope = rememberCoroutineScope()
    // Offset in pixels measured leftwards: 0 means closed and maxOffsetPx means fully open. The
    // content row is shifted by the negative of this value.
    val offsetX = remember { Animatable(0f) }
    val density = LocalDensity.current
    val actionWidth = 48.dp // 操作按钮宽度

    // 操作按钮总数：复制、转临(可选)、下架、售完、删除记录
    val actionCount = 5
    // The reveal distance is always five 48dp buttons, which is 240dp, even when the 转临 button is
    // not shown. At density 2 this gives 480px.
    val maxOffsetPx = with(density) { (actionCount * actionWidth).toPx() }
    // Fraction of maxOffsetPx the drag must pass on release for the card to stay open. At 480px
    // the cut-off is 168px.
    val dragOpenThreshold = 0.35f

    // 当其他项打开时自动关闭本项
    LaunchedEffect(openedKey) {
        // Runs whenever openedKey changes. It closes this card only if the card is at least partly
        // open and the key now belongs to another item or is null. During its own drag the key is
        // this item's id, so the card does not close itself.
        if (offsetX.value > 0f && openedKey != goods.itemid) {
            offsetX.animateTo(0f, tween(220))
        }
    }

    // The callback receives the barcode, so it runs only for items that have one. Items without a
    // barcode get a toast saying past batches can't be looked up for them.
    val longClickAction = {
        if (goods.goodsbarcode.isNotEmpty()) {
            VibrateShortHelper(context)
            onLongClick(goods.goodsbarcode)
        } else {
            Toast.makeText(context, "无码商品不支持查往期", Toast.LENGTH_SHORT).show()
        }
    }

    // The button row fills the Box underneath, and the content row is drawn above it through
    // zIndex(1f). The content hides the buttons until it is shifted left.
    Box(
        modifier = Modifier
            .height(120.dp)
            .padding(4.dp)
            .fillMaxWidth()
    ) {
        // 操作按钮区
        Row(
            modifier = Modifier.matchParentSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            // Every action calls its callback with goods first, then animates the card closed in
            // the remembered scope and clears the open key, so the parent no longer treats any
            // card as open.
            ActionButton("复制", bg = Color(0xFF20C997), width = 48.dp) {
                onCopy(goods)
                scope.launch { offsetX.animateTo(0f, tween(220)) }
                onOpenChange(null)
            }
            // 转临 appears only when isdealtonear is exactly 0. The 临 badge below appears only when
            // it is above 0, so a negative value shows neither.
            if (goods.isdealtonear == 0) {
                ActionButton("转临", bg = Color(0xFF0CA678), width = 48.dp) {
                    onToNear(goods)
                    scope.launch { offsetX.animateTo(0f, tween(220)) }
                    onOpenChange(null)
                }
            }
            ActionButton("下架", bg = Color(0xFFFA6400), width = 48.dp) {
                onOffShelf(goods)
                scope.launch { offsetX.animateTo(0f, tween(220)) }
                onOpenChange(null)
            }
            ActionButton("售完", bg = Color(0xFF2F80ED), width = 48.dp) {
                onSellOut(goods)
                scope.launch { offsetX.animateTo(0f, tween(220)) }
                onOpenChange(null)
            }
            ActionButton("删除记录", bg = Color.LightGray, textColor = Color.Red, width = 48.dp) {
                onDelete(goods)
                scope.launch { offsetX.animateTo(0f, tween(220)) }
                onOpenChange(null)
            }
        }

        // 商品内容（随滑动平移）
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .zIndex(1f)
                .offset { IntOffset(-offsetX.value.roundToInt(), 0) }
                .pointerInput(goods.itemid) {
                    // 左滑露出操作按钮，松手后按阈值决定展开或收起
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            val target = if (offsetX.value > maxOffsetPx * dragOpenThreshold) maxOffsetPx else 0f
                            scope.launch { offsetX.animateTo(target, tween(220)) }
                            onOpenChange(if (target > 0f) goods.itemid else null)
                        },
                        onHorizontalDrag = { change, dragAmount ->
                            change.consume()
                            if (openedKey != goods.itemid) {
                                // The first drag movement claims the open slot, which closes any
                                // other open card through its LaunchedEffect. dragAmount is
                                // positive to the right, so a 30px leftward drag raises the offset
                                // by 30, clamped to 0..maxOffsetPx and applied with snapTo so the
                                // card follows the finger. On release, an offset of 200px out of
                                // 480 passes 168 and opens fully, reporting this itemid; an offset
                                // of 100px closes the card and reports null.
                                onOpenChange(goods.itemid)
                            }
                            val newOffset = (offsetX.value - dragAmount).coerceIn(0f, maxOffsetPx)
                            scope.launch { offsetX.snapTo(newOffset) }
                        }
                    )
                }
                .combinedClickable(
                    onLongClick = longClickAction,
                    onClick = remember(isBatchMode, onClick) {
                        {
                            // In batch mode a tap does nothing, and selection changes only through
                            // the checkbox, while long press stays active. The lambda is
                            // remembered with isBatchMode and onClick as keys, so it is rebuilt
                            // when either changes.
                            if (!isBatchMode) {
                                onClick()
                            }
                        }
                    }
                ),
            verticalAlignment = Alignment.Top
        ) {
            if (isBatchMode) {
                Column(
                    modifier = Modifier
                        .height(120.dp)
                        .padding(start = 8.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The checked state is read from goods.isSelected. A change writes the new
                    // value into goods.isSelected before reporting itemid and the value to
                    // onSelectionChanged.
                    RoundCheckbox(
                        checked = goods.isSelected,
                        onCheckedChange = {
                            goods.isSelected = it
                            onSelectionChanged(goods.itemid, it)
                        },
                        modifier = Modifier.padding(end = 8.dp),
                        checkedColor = MaterialTheme.colorScheme.secondary,
                        borderColor = MaterialTheme.colorScheme.secondary,
                        checkmarkColor = MaterialTheme.colorScheme.onSecondary,
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.secondary)
                    )
                }
            }

            // The image is loaded from goodsicon and cropped into a 110dp rounded square. The
            // platform gallery icon is shown both while loading and on failure.
            AsyncImage(
                model = goods.goodsicon,
                contentDescription = "商品图片",
                modifier = Modifier
                    .size(110.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.Gray.copy(alpha = 0.1f)),
                placeholder = painterResource(android.R.drawable.ic_menu_gallery),
                error = painterResource(android.R.drawable.ic_menu_gallery),
                contentScale = ContentScale.Crop
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(start = 4.dp, end = 4.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The red 临 badge marks items with isdealtonear above 0 and sits before the
                    // name.
                    if (goods.isdealtonear > 0) {
                        Text(
                            "临",
                            modifier = Modifier
                                .background(Color.Red)
                                .padding(horizontal = 4.dp),
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // weight(1f) gives the name all the width left after the badge, and a long
                    // name is cut to one line with an ellipsis.
                    Text(
                        text = goods.goodsname,
                        modifier = Modifier.weight(1f),
                        color = statusTextColor,
                        fontSize = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = goods.goodsbarcode,
                        color = Color.Gray,
                        fontSize = 14.sp
                    )
                    if (goods.supplier.isNotEmpty()) {
                        // A supplier longer than 6 characters keeps its first 5 plus "...": 7
                        // characters show as 5 plus the ellipsis, while exactly 6 are shown whole.
                        val supplierText = if (goods.supplier.length > 6) {
                            goods.supplier.substring(0, 5) + "..."
                        } else {
                            goods.supplier
                        }
                        Text(
                            supplierText,
                            modifier = Modifier
                                .background(Color(0xFF20B2AA))
                                .padding(horizontal = 4.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // The 库存: prefix is dropped when the supplier has more than 4 characters,
                    // which shortens the row. The sample supplier has exactly 4, so it keeps the
                    // prefix.
                    Text(
                        text = if (goods.supplier.length > 4) "${goods.remaincount}" else "库存:${goods.remaincount}",
                        modifier = Modifier.padding(start = 8.dp),
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                }

                // The progress bar is drawn only when goodsexpire is not null or blank, and its
                // row takes the leftover height of the column through weight(1f).
                if (!goods.goodsexpire.isNullOrBlank()) {
                    Row(
                        modifier = Modifier
                            .padding(2.dp)
                            .weight(1f),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        PeriodProgress(
                            4,
                            goods.goodsexpire.toInt(),
                            goods.expiredate,
                            goods.lingqidate,
                            goods.xiajiadate,
                            Modifier.fillMaxWidth()
                        )
                    }
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    if (goods.location.isNotEmpty()) {
                        // A location longer than 8 characters keeps its first 7 plus "...". An
                        // empty location shows no tag at all.
                        val locationText = if (goods.location.length > 8) {
                            goods.location.substring(0, 7) + "..."
                        } else {
                            goods.location
                        }
                        Text(
                            locationText,
                            modifier = Modifier
                                .background(Color.Gray)
                                .padding(horizontal = 4.dp),
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // Features are cut the same way as location but are always shown, even when
                    // empty, and fill the space before the status text.
                    val featuresText = if (goods.features.length > 8) {
                        goods.features.substring(0, 7) + "..."
                    } else {
                        goods.features
                    }
                    Text(
                        featuresText,
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 4.dp),
                        color = Color.Gray,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start
                    )
                    // Picks the day count that matches sortKey: 2 for 临期, 3 for 下架, 4 for 过期, and
                    // inputday for any other key.
                    val dayValue = when (sortKey) {
                        2 -> goods.lingqiday
                        3 -> goods.xiajiaday
                        4 -> goods.expireday
                        else -> goods.inputday
                    }
                    Text(
                        statusText,
                        modifier = Modifier.padding(start = 8.dp),
                        color = statusTextColor,
                        fontSize = 12.sp
                    )
                    // The number is shown only for the 距 labels, so a date already passed shows
                    // just the status. With sortKey 4, expireday "12" gives 距过期 12 天, while "-39"
                    // gives 已过期 with no number. Keys 0 and 1 always give 距录入, so inputday is
                    // always shown for them.
                    if (statusText.contains("距")) {
                        Text(
                            dayValue,
                            modifier = Modifier.padding(start = 8.dp),
                            color = Color.Red,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            "天",
                            modifier = Modifier.padding(start = 0.dp),
                            fontSize = 12.sp
                        )
                    }
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The index passed to DateDisplay matches sortKey: 0 is production, 1 is
                    // entry, 2 is 临期, 3 is 下架 and 4 is expiry. In batch mode the entry date and
                    // the shelf-life text are replaced by weighted spacers.
                    DateDisplay("生:${goods.productiondate}", 0, sortKey)
                    if (!isBatchMode) {
                        DateDisplay("录:${goods.createdate}", 1, sortKey)
                    } else {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                    DateDisplay("临:${goods.lingqidate}", 2, sortKey)
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    DateDisplay("下:${goods.xiajiadate}", 3, sortKey)
                    if (!isBatchMode) {
                        // Uses period_value followed by period_unit when period_value is present;
                        // otherwise it falls back to goodsexpire counted in days.
                        val periodText = "效期:" + if (!goods.period_value.isNullOrEmpty()) {
                            "${goods.period_value}${goods.period_unit}"
                        } else {
                            "${goods.goodsexpire}天"
                        }
                        Text(
                            periodText,
                            color = Color.Gray,
                            fontSize = 10.sp
                        )
                    } else {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                    DateDisplay("过:${goods.expiredate}", 4, sortKey)
                }
            }
        }
    }
}

// ==================== 辅助函数 ====================

/**
 * 日期显示，与当前排序键对应的日期高亮
 */
@Composable
fun DateDisplay(text: String, index: Int = 4, sortKey: Int = 4) {
    // Only the date whose index equals sortKey gets the tertiary colour, larger text and bold
    // weight. All other dates stay gray at 10sp.
    val isCurrent = sortKey == index
    Text(
        text,
        color = if (isCurrent) MaterialTheme.colorScheme.tertiary else Color.Gray,
        fontSize = if (isCurrent) 11.sp else 10.sp,
        fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Normal
    )
}

/**
 * A fixed-width cell that fills the card height and is clickable over its whole area. Callers pass
 * 48dp, which matches the actionWidth used to compute the reveal distance.
 */
@Composable
private fun ActionButton(
    text: String,
    bg: Color,
    textColor: Color = Color.White,
    width: Dp = 36.dp,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .width(width)
            .fillMaxHeight()
            .background(bg)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text,
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * 根据排序键生成状态文字
 */
fun getStatusText(sortKey: Int, goods: Goods): String {
    // sortKey 4 gives 已过期 or 距过期, sortKey 3 gives 已下架 or 距下架, and sortKey 2 gives 已临期 or 距临期, each
    // based on the sign of the matching day count. Keys 0 and 1 always return 距录入, and any other
    // key returns an empty string. An unparseable count becomes 0 and yields the 距 form; for
    // example, sortKey 3 with xiajiaday "-49" gives 已下架.
    var text = if (sortKey == 4) {
        if ((goods.expireday.toIntOrNull() ?: 0) < 0) "已过期" else "距过期"
    } else {
        ""
    }
    if (sortKey == 3) {
        text = if ((goods.xiajiaday.toIntOrNull() ?: 0) < 0) "已下架" else "距下架"
    }
    if (sortKey == 2) {
        text = if ((goods.lingqiday.toIntOrNull() ?: 0) < 0) "已临期" else "距临期"
    }
    return if (sortKey == 0 || sortKey == 1) "距录入" else text
}

@Preview
@Composable
fun PreviewGoodsItem() {
    // The negative day counts make the preview render the expired state: with the default sortKey
    // of 4, the name is red and the status reads 已过期 with no day number.
    val sampleGoods = Goods(
        batchcode = "20250315",
        supplier = "无穷农场",
        productiondate = "2025-03-15",
        expiredate = "2025-05-15",
        expireday = "-39",
        features = "无穷农场 | 18克",
        goodsbarcode = "6974077080859",
        goodsexpire = "210",
        goodsicon = "https://goods-images.example/upload/thumbnail/6974077080859.png",
        goodsname = "无穷农场克海盐焗鹌鹑蛋",
        goodssize = "18克",
        remaincount = "300",
        totalcount = "100",
        isdealtonear = 0,
        itemid = "3548763",
        xiajiadate = "2025-05-05",
        xiajiaday = "-49",
        location = "货架A-12",
        createdate = "2024-10-18",
        inputday = "1",
        goodsstatus = "1",
        lingqidate = "2025-05-13",
        lingqiday = "-41",
    )

    // onSelectionChanged is the only parameter without a default, so the preview must supply it.
    GoodsItem(
        goods = sampleGoods,
        onSelectionChanged = { _, _ -> }
    )
}
