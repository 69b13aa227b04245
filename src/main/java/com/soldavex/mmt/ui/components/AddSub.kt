/*
 * Shows a stepper with a minus button, the current number and a plus button; it keeps no state, so
 * the caller holds value and must write back whatever onValueChange sends. Both buttons and the
 * text field send a new number through the same callback, and each clamps or checks it against
 * minValue..maxValue first. Each button turns itself off and gray at its bound, or when enabled is
 * false. Passing showTextField swaps the editable field for a read-only Text.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.soldavex.mmt.R

/**
 * 加减组件
 * @param value 当前值
 * @param onValueChange 值变化回调
 * @param modifier 修饰符
 * @param minValue 最小值（默认0）
 * @param maxValue 最大值（默认Int.MAX_VALUE）
 * @param step 增减步长（默认1）
 * @param enabled 是否启用（默认true）
 * @param showTextField 是否显示文本输入框（默认true），false时显示纯文本
 */
@Composable
fun AddSub(
    value: Int,
    onValueChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    minValue: Int = 0,
    maxValue: Int = Int.MAX_VALUE,
    step: Int = 1,
    enabled: Boolean = true,
    showTextField: Boolean = true
) {
    // The 180dp width is applied after the caller's modifier, so it overrides any width the caller
    // set earlier in the chain.
    Box(
        modifier = modifier
            .width(180.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 减号按钮
            val minusEnabled = enabled && value > minValue
            // Switching on minusEnabled rather than enabled also grays the button when value has
            // reached minValue.
            val minusContainerColor = if (minusEnabled) {
                MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
            } else {
                Color.Gray.copy(alpha = 0.1f)
            }
            val minusBorderColor = if (minusEnabled) {
                MaterialTheme.colorScheme.primary
            } else {
                Color.Gray
            }

            // 缓存减号点击事件
            val onMinusClick = remember(value, step, minValue, onValueChange) {
                { onValueChange((value - step).coerceAtLeast(minValue)) }
            }

            // The click lambda is remembered with value as a key because it captures value;
            // without that key a click would subtract from an old number. Clamping with
            // coerceAtLeast means minValue 1, value 3 and step 5 give -2, which is raised to 1.
            Box(
                modifier = Modifier
                    .size(40.dp) // 设置为固定大小（可选，根据图片比例调整）
                    .clip(CircleShape)
                    .background(
                        color = minusContainerColor
                    )
                    .border(
                        width = 1.dp, // 边框宽度（根据需求调整，1dp为细边框，2dp为粗边框）
                        color = minusBorderColor,
                        shape = CircleShape // 与背景形状一致，确保边框贴合圆形
                    )
                    .clickable(
                        onClick = onMinusClick,
                        enabled = minusEnabled,
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Tinting with the border color keeps the icon gray whenever the button is off.
                Icon(
                    painter = painterResource(R.drawable.zoom_out_white),
                    contentDescription = "减少",
                    modifier = Modifier.size(20.dp),
                    tint = minusBorderColor
                )
            }

            // The two 8dp spacers and the two 40dp buttons are fixed, so the weighted middle part
            // takes what is left of the row.
            Spacer(modifier = Modifier.width(8.dp))

            // 数值显示
            if (showTextField) {
                // 缓存文本输入框的ValueChange回调
                val onTextFieldChange = remember(minValue, maxValue, onValueChange) {
                    { text: String ->
                        val newValue = text.toIntOrNull()
                        // Empty, non-numeric or out-of-range text is dropped without calling
                        // onValueChange, so value stays as it was. Typed numbers are not rounded
                        // to step, and both bounds are accepted, so with 1..99 both "1" and "99"
                        // pass.
                        if (newValue != null && newValue in minValue..maxValue) {
                            onValueChange(newValue)
                        }
                    }
                }

                // The field always receives value.toString(), so what it shows comes from the
                // caller's value and not from the raw typed text.
                CustomOutlinedTextField(
                    value = value.toString(),
                    onValueChange = onTextFieldChange,
                    modifier = Modifier.weight(1f),
                    textStyle = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                )
            } else {
                // 纯文本显示
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .background(
                            color = Color.Transparent, // 背景色（透明）
                            shape = RoundedCornerShape(4.dp) // 圆角（让数字显示更柔和）
                        ),
                    contentAlignment = Alignment.Center // 数字居中
                ) {
                    // In this mode the number can only change through the two buttons.
                    Text(
                        text = value.toString(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                }
            }

            Spacer(modifier = Modifier.width(8.dp))

            // 加号按钮
            val plusEnabled = enabled && value < maxValue
            // The plus button is disabled once value reaches maxValue, mirroring the minus check.
            val plusContainerColor = if (plusEnabled) {
                MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
            } else {
                Color.Gray.copy(alpha = 0.1f)
            }
            val plusBorderColor = if (plusEnabled) {
                MaterialTheme.colorScheme.primary
            } else {
                Color.Gray
            }

            // 缓存加号点击事件
            val onPlusClick = remember(value, step, maxValue, onValueChange) {
                { onValueChange((value + step).coerceAtMost(maxValue)) }
            }

            // Clamping with coerceAtMost means maxValue 99, value 97 and step 5 give 102, which is
            // lowered to 99.
            Box(
                modifier = Modifier
                    .size(40.dp) // 设置为固定大小（可选，根据图片比例调整）
                    .clip(CircleShape)
                    .background(
                        color = plusContainerColor
                    )
                    .border(
                        width = 1.dp, // 边框宽度（根据需求调整，1dp为细边框，2dp为粗边框）
                        color = plusBorderColor,
                        shape = CircleShape // 与背景形状一致，确保边框贴合圆形
                    )
                    .clickable(
                        onClick = onPlusClick,
                        enabled = plusEnabled,
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The plus button uses a built-in vector icon, while the minus button uses a
                // drawable resource, so the two may differ in look.
                Icon(
                    imageVector = Icons.Default.Add,
                    contentDescription = "增加",
                    modifier = Modifier.size(20.dp),
                    tint = plusBorderColor
                )
            }
        }
    }
}

/**
 * Shows the active state: 5 lies inside 1..99, so both buttons are enabled.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun PreviewAddSub() {
    AddSub(
        value = 5,
        onValueChange = {},
        minValue = 1,
        maxValue = 99
    )
}

/**
 * With enabled false both buttons render gray even though value 0 is below maxValue 10.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun PreviewAddSubDisabled() {
    AddSub(
        value = 0,
        onValueChange = {},
        minValue = 0,
        maxValue = 10,
        enabled = false
    )
}

/**
 * Uses the default bounds 0..Int.MAX_VALUE and shows read-only text in place of the field.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun PreviewAddSubNoTextField() {
    AddSub(
        value = 3,
        onValueChange = {},
        showTextField = false
    )
}
