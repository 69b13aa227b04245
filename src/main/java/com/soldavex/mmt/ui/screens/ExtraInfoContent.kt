/*
 * Draws a collapsible extended-info section. A clickable header row flips a shared expanded flag,
 * and an animated region shows the editable fields only while that flag is true. Field values,
 * edit-mode flags and selector flags are all caller-owned MutableState objects that are passed
 * straight to ExtraInfoFields, so edits made inside the fields reach the caller without callbacks.
 * The coroutine scope, repository, goods id and error state are forwarded unchanged and not used
 * here.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.soldavex.mmt.repository.GoodsRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Visibility is read from isOtherInfoExpanded on each recomposition, so setting that flag from
 * outside also opens or closes the section.
 */
@Composable
fun ExtraInfoContent(
    isOtherInfoExpanded: MutableState<Boolean>,
    sellingPrice: MutableState<String>,
    costPrice: MutableState<String>,
    supplier: MutableState<String>,
    location: MutableState<String>,
    notes: MutableState<String>,
    currentCount: MutableState<Int>,
    isEditingOutPrice: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    goodsRepository: GoodsRepository,
    goodsId: String,
    errorMessage: MutableState<String?>,
    hideCost: MutableState<Boolean>,
    role: MutableState<Int>,
    isEditingInPrice: MutableState<Boolean>,
    isEditingSupplier: MutableState<Boolean>,
    isShowSupplierSelector: MutableState<Boolean>,
    isEditingLocation: MutableState<Boolean>,
    isShowLocationSelector: MutableState<Boolean>,
    isEditingNote: MutableState<Boolean>
) {
    // 扩展信息
    Column(modifier = Modifier.padding(16.dp)) {
        // The whole row is the tap target, not only the arrow. Each tap inverts the flag, and that
        // state change recomposes both the icon and the AnimatedVisibility below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { isOtherInfoExpanded.value = !isOtherInfoExpanded.value },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "扩展信息调整",
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                color = Color.Black
            )
            // An up arrow means the section is open and a tap will collapse it. The content
            // description ("收起" collapse / "展开" expand) changes with it, so accessibility services
            // announce what a tap will do.
            Icon(
                if (isOtherInfoExpanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                contentDescription = if (isOtherInfoExpanded.value) "收起" else "展开",
                tint = Color.Gray
            )
        }

        // 扩展内容
        AnimatedVisibility(
            visible = isOtherInfoExpanded.value,
            enter = expandVertically(animationSpec = tween(300)) + fadeIn(
                animationSpec = tween(300)
            ),
            exit = shrinkVertically(animationSpec = tween(300)) + fadeOut(
                animationSpec = tween(300)
            )
        ) {
            // Opening runs expand and fade together over 300 ms, and closing runs shrink and fade
            // over 300 ms. Once collapsed, ExtraInfoFields leaves composition, so anything it
            // keeps in remember is lost, while the caller-owned states passed here keep their
            // values.
            ExtraInfoFields(
                sellingPrice = sellingPrice,
                costPrice = costPrice,
                supplier = supplier,
                location = location,
                notes = notes,
                currentCount = currentCount,
                isEditingOutPrice = isEditingOutPrice,
                coroutineScope = coroutineScope,
                goodsRepository = goodsRepository,
                goodsId = goodsId,
                errorMessage = errorMessage,
                hideCost = hideCost,
                role = role,
                isEditingInPrice = isEditingInPrice,
                isEditingSupplier = isEditingSupplier,
                isShowSupplierSelector = isShowSupplierSelector,
                isEditingLocation = isEditingLocation,
                isShowLocationSelector = isShowLocationSelector,
                isEditingNote = isEditingNote
            )
        }
    }
}
