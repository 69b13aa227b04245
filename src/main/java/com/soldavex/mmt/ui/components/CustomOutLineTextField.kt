/*
 * Draws a text field with a thin rounded border that turns the theme's primary colour while
 * focused and grey otherwise, around a BasicTextField with no label or placeholder. The outer Box
 * draws the border and padding, and the inner field fills it. Both share one interaction source,
 * so a focus change in the field recomposes this function and recolours the border.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * 用于显示或输入字符串
 */
@Composable
fun CustomOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = LocalTextStyle.current,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    readOnly: Boolean = false,
    singleLine: Boolean = true
) {
    // Remembered so the same source survives recomposition; a new source on each pass would lose
    // the focus state, and the border would stay grey.
    val interactionSource = remember { MutableInteractionSource() }
    // Reading .value subscribes this composable, so it recomposes each time focus is gained or
    // lost.
    val isFocused = interactionSource.collectIsFocusedAsState().value
    val borderColor = if (isFocused) MaterialTheme.colorScheme.primary else Color.Gray

    // The caller's modifier comes first and is followed by a 40dp height, the border and 8dp side
    // padding; text starts at the top-left corner.
    Box(
        modifier = modifier
            .height(40.dp)
            .border(1.dp, borderColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp, vertical = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The decoration box only calls innerTextField, so the border of the enclosing Box is the
        // field's only frame.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            readOnly = readOnly,
            modifier = Modifier.fillMaxSize().padding(horizontal = 0.dp, vertical = 0.dp), // 关键：强制铺满
            textStyle = textStyle,
            singleLine = singleLine,
            keyboardOptions = keyboardOptions,
            interactionSource = interactionSource,
            decorationBox = { innerTextField ->
                // 直接输出 innerTextField，确保文字在顶部
                innerTextField()
            }
        )
    }
}

@Preview(name = "CustTextFiled")
@Composable
fun PreviewCustTextFiled() {
    // With an empty onValueChange, typing in the preview never changes the shown text.
    CustomOutlinedTextField(
        value = "文本显示区域",
        onValueChange = {} // 添加空实现
    )
}
