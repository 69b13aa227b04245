/*
 * A 22 dp circular checkbox built from a Box rather than the Material checkbox. The fill colour
 * and the check icon both follow checked. toggleable reports the flipped value through
 * onCheckedChange without keeping any state, so the caller must store checked and pass it back in.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * 圆形复选框：选中时以 checkedColor 填充并显示对勾，未选中时只有圆形边框
 *
 * @param border 边框线宽取自这里，颜色取 borderColor
 */
@Composable
fun RoundCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    checkedColor: Color,
    borderColor: Color,
    checkmarkColor: Color,
    border: BorderStroke
) {
    // clip comes before background so the fill is drawn round, and before toggleable so its press
    // indication stays inside the circle. Only border.width is read from the BorderStroke; the
    // colour always comes from borderColor.
    Box(
        modifier = modifier
            .size(22.dp)
            .clip(CircleShape)
            .background(if (checked) checkedColor else Color.Transparent)
            .border(border.width, borderColor, CircleShape)
            .toggleable(value = checked, role = Role.Checkbox, onValueChange = onCheckedChange),
        contentAlignment = Alignment.Center
    ) {
        if (checked) {
            // The 16 dp icon leaves 3 dp of fill on each side of the 22 dp circle. A null
            // contentDescription is fine here because toggleable already exposes the checkbox role
            // and state.
            Icon(Icons.Default.Check, contentDescription = null, tint = checkmarkColor, modifier = Modifier.size(16.dp))
        }
    }
}
