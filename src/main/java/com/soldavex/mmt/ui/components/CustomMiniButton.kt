/*
 * A composable that wraps a Material3 Button. It applies fixed small sizing and an 8 dp rounded
 * shape, and uses caller-chosen colours that default to the theme primary with white text.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 小按钮：紧凑的内边距与字号，用于工具条和卡片里的次要操作。
 */
@Composable
fun CustomMiniButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = Color.White
) {
    // defaultMinSize only sets a floor of 36 by 32 dp, so a caller's modifier or a long label can
    // still make the button larger. The tight padding keeps short labels compact.
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minWidth = 36.dp, minHeight = 32.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = contentColor),
        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
    ) {
        Text(text, fontSize = 14.sp)
    }
}
