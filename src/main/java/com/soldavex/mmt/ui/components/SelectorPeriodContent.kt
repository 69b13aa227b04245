/*
 * Renders the body of a shelf-life picker: a row of unit tabs, a content area that shows either a
 * grid of preset periods or a custom value-and-unit input, a warning note, and cancel and confirm
 * buttons. All selection state lives in MutableState objects owned by the caller, so this
 * composable only reads and writes them, and the values outlive its recompositions. Tapping a tab
 * writes selectedUnit, which decides which branch of the content area is drawn. Grid picks write
 * selectedPeriod, while custom edits write customValue, customUnit and showUnitDropdown. Confirm
 * reports a (value, unit) pair through onPeriodSelected, and cancel only calls onDismiss.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// 选择保质期的主体内容
@Composable
internal fun SelectorPeriodContent(
    selectedUnit: MutableState<String>,
    onDismiss: () -> Unit,
    onPeriodSelected: (String, String) -> Unit,
    customValue: MutableState<String>,
    customUnit: MutableState<String>,
    dayOptions: List<String>,
    weekOptions: List<String>,
    monthOptions: List<String>,
    yearOptions: List<String>,
    // 选中的期数
    selectedPeriod: MutableState<String>,
    // 下拉显示状态（控制展开下拉框）
    showUnitDropdown: MutableState<Boolean>,
    // 自定义时可选的单位
    unitOptions: List<String>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
    ) {
        // 第一部分：标题
        Text(
            text = "选择保质期单位:",
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(bottom = 16.dp)
        )

        // 第二部分：单位切换选项卡
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp) // 选项间距
        ) {
            // These labels must match the strings in the when block below exactly. If a tab has no
            // matching branch, or selectedUnit starts with a value not in this list, no tab is
            // highlighted and the content area stays empty.
            val units = listOf("天", "周", "月", "年", "自定义")
            // Each label becomes one tab, and weight(1f) gives all five tabs an equal share of the
            // row width left over after the 8dp gaps.
            units.forEach { unit ->
                val unitBg = if (selectedUnit.value == unit) Color(0xFF2196F3) else Color(0xFFF5F5F5)
                // A tab counts as selected only when its label equals selectedUnit. The selected
                // tab gets white text on blue, and every other tab gets black text on light gray.
                val unitTextColor = if (selectedUnit.value == unit) Color.White else Color.Black
                Box(
                    modifier = Modifier
                        .background(unitBg)
                        .border(1.dp,
            unitBg,
            RoundedCornerShape(16.dp)
        )
                        .clip(RoundedCornerShape(16.dp)) // 圆角选项
                        .weight(1f)
                        .padding(vertical = 4.dp, horizontal = 0.dp) // 垂直内边距控制高度
                        .clickable {
                            // Only selectedUnit changes here. selectedPeriod keeps its last value,
                            // so confirm pairs it with whichever tab is active when pressed.
                            selectedUnit.value = unit
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = unit,
                        color = unitTextColor,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        // 第三部分：分割线
        Divider(
            color = Color(0xFFE0E0E0), // 浅灰色
            thickness = 1.dp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
        )

        // 第四部分：内容区
        // 关键：设置固定高度，避免内容区随内容变化导致总高度变化
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(260.dp) // 固定高度
                .padding(bottom = 16.dp),
            contentAlignment = Alignment.TopStart // 内容从左上角开始
        ) {
            // 依据选中单位，显示对应区域
            when (selectedUnit.value) {
                "天" -> {
                    // All four preset grids share one selectedPeriod. An option is shown as
                    // selected in any grid holding an equal string: if selectedPeriod is "3" and
                    // both dayOptions and weekOptions contain "3", it is highlighted under either
                    // tab.
                    PeriodGrid(
                        options = dayOptions,
                        selectedOption = selectedPeriod.value,
                        onOptionSelected = { selectedPeriod.value = it }
                    )
                }
                "周" -> {
                    // Same shared selection as the day grid, fed with the week options.
                    PeriodGrid(
                        options = weekOptions,
                        selectedOption = selectedPeriod.value,
                        onOptionSelected = { selectedPeriod.value = it }
                    )
                }
                "月" -> {
                    // Same shared selection, fed with the month options.
                    PeriodGrid(
                        options = monthOptions,
                        selectedOption = selectedPeriod.value,
                        onOptionSelected = { selectedPeriod.value = it }
                    )
                }
                "年" -> {
                    // Same shared selection, fed with the year options.
                    PeriodGrid(
                        options = yearOptions,
                        selectedOption = selectedPeriod.value,
                        onOptionSelected = { selectedPeriod.value = it }
                    )
                }
                "自定义" -> {
                    // 自定义单位：输入框+下拉单位
                    CustomPeriodInput(
                        customValue = customValue.value,
                        onCustomValueChange = { customValue.value = it },
                        customUnit = customUnit.value,
                        unitOptions = unitOptions,
                        showUnitDropdown = showUnitDropdown.value,
                        onUnitDropdownChange = { showUnitDropdown.value = it },
                        onCustomUnitChange = { customUnit.value = it; showUnitDropdown.value = false }
                    )
                }
            }
        }

        // 第五部分：注意事项
        Text(
            text = "注意：请务必设置正确的保质期，若需提前通知，请勿缩短保质期的方式进行提前通知。系统给每个店铺默认配置有临期规则，可通过修改临期规则实现。",
            color = Color(0xFFFF9800), // 橙色
            fontSize = 12.sp,
            modifier = Modifier.padding(bottom = 16.dp)
        )

        // 第六部分：确定和取消
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // 取消按钮（OutlinedButton，灰色文字）
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier
                    .weight(1f),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = Color.Gray,
                ),
            ) {
                // Cancel does not roll anything back. The caller's MutableStates keep whatever was
                // tapped or typed before dismissal.
                Text(
                    text = "取消",
                )
            }

            // 确定按钮（Button，蓝色背景）
            Button(
                onClick = {
                    if (selectedUnit.value == "自定义") {
                        // Custom path: the typed text and the dropdown unit are passed through as
                        // they are, with no check here for an empty or non-numeric value.
                        onPeriodSelected(customValue.value, customUnit.value)
                    } else {
                        // Preset path: picking "6" under the month tab sends ("6", "月"). The value
                        // comes first and the unit second, the same order as the custom path.
                        onPeriodSelected(selectedPeriod.value, selectedUnit.value)
                    }
                },
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF2196F3) // 蓝色背景（和选中主题一致）
                )
            ) {
                // Confirm does not call onDismiss itself, so whether the picker closes after a
                // choice depends on what onPeriodSelected does.
                Text(text = "确定")
            }
        }
    }
}
