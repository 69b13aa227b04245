/*
 * Shows a modal dialog for picking a "forward" rule in one of three modes: fixed day presets,
 * percentage presets, or a typed day count. SelectorForwardRule owns every piece of selection
 * state as remembered MutableState and hands those same objects to SelectorForwardRuleContent and
 * its helper actions, so all of them read and write one shared state. The confirm button is
 * enabled only when the active mode has a usable value. validateCustomDays sets the error text for
 * the custom field, and OptionChip draws the mode tabs.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun SelectorForwardRule(
    onConfirm: (ForwardRuleResult) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    defaultType: ForwardRuleType = ForwardRuleType.Days
) {
    // remember keeps these values across recompositions, but they reset when the dialog leaves
    // composition. defaultType is read only on first composition, so later changes to the argument
    // do not switch the mode.
    val selectedType = remember { mutableStateOf(defaultType) }
    val selectedDays = remember { mutableStateOf<Int?>(null) }
    val selectedPercent = remember { mutableStateOf<Int?>(null) }

    val customDaysText = remember { mutableStateOf("") }
    val customDaysError = remember { mutableStateOf<String?>(null) }

    // These are the 40 day presets, shown in the 4-column grid as 10 rows.
    val dayOptions = listOf(
        1,2,3,4,5,6,7,8,9,10,
        12,14,18,
        20,21,25,30,33,35,
        40,45,50,55,60,63,
        70,80,90,
        100,110,120,
        140,150,
        180,210,
        240,270,
        300,330,365
    )

    // These are the 14 percent presets; in 4 columns they fill 3 full rows plus a fourth row of 2.
    val percentOptions = listOf(1, 3, 5, 8, 10, 15, 20, 25, 30, 33, 40, 45, 50, 67)

    // This is recomputed each time SelectorForwardRule recomposes after one of these states
    // changes. The custom mode also needs customDaysError to be null, so text that fails
    // validation keeps the button disabled.
    val confirmEnabled = when (selectedType.value) {
        ForwardRuleType.Days -> selectedDays.value != null
        ForwardRuleType.Percent -> selectedPercent.value != null
        ForwardRuleType.CustomDays -> customDaysText.value.isNotBlank() && customDaysError.value == null
    }

    Dialog(
        onDismissRequest = { onDismiss.invoke() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Card(
            modifier = modifier
                .fillMaxWidth(0.9f)
                .fillMaxHeight(0.8f),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            SelectorForwardRuleContent(selectedType, selectedDays, selectedPercent,
                customDaysText, customDaysError, dayOptions, percentOptions,
                onDismiss, onConfirm, confirmEnabled)
        }
    }
}

// 校验函数：仅支持正整数
internal fun validateCustomDays(
    customDaysError: MutableState<String?>,
    input: String
) {
    // The checks run in order. For example, "" gives the blank message, "-5" fails the digit check
    // because '-' is not a digit, and "0" passes the digit check but is rejected as not positive.
    // A digit string too large for Int, such as "99999999999", makes toIntOrNull return null and
    // gets the same message. "12" clears the error.
    customDaysError.value = if (input.isBlank()) {
        "请输入天数"
    } else if (!input.all { it.isDigit() }) {
        "仅支持正整数"
    } else {
        val v = input.toIntOrNull()
        if (v == null || v <= 0) "天数需为正整数" else null
    }
}

/**
 * 规则选择器主体：类型切换、预设选项或自定义天数、取消与确定。
 */
@Composable
private fun SelectorForwardRuleContent(
    selectedType: MutableState<ForwardRuleType>,
    selectedDays: MutableState<Int?>,
    selectedPercent: MutableState<Int?>,
    customDaysText: MutableState<String>,
    customDaysError: MutableState<String?>,
    dayOptions: List<Int>,
    percentOptions: List<Int>,
    onDismiss: () -> Unit,
    onConfirm: (ForwardRuleResult) -> Unit,
    confirmEnabled: Boolean
) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("选择前推规则", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = Color.Black)
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each tab gets its own action built from the shared states, so switching modes can
            // update any of them.
            listOf(
                ForwardRuleType.Days to "按天数",
                ForwardRuleType.Percent to "按百分比",
                ForwardRuleType.CustomDays to "自定义天数"
            ).forEach { (type, label) ->
                OptionChip(
                    label = label,
                    selected = selectedType.value == type,
                    onClick = SelectTypeAction(type, selectedType, selectedDays, selectedPercent, customDaysText, customDaysError)
                )
            }
        }
        // weight(1f) gives the option area whatever height the title, tabs and buttons leave, so
        // the grids scroll inside it rather than pushing the buttons off the card.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            when (selectedType.value) {
                ForwardRuleType.Days -> LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = DayGridContent(dayOptions, selectedDays)
                )
                ForwardRuleType.Percent -> LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = PercentGridContent(percentOptions, selectedPercent)
                )
                ForwardRuleType.CustomDays -> Column {
                    OutlinedTextField(
                        value = customDaysText.value,
                        onValueChange = SelectorForwardRuleCustomDaysInput(customDaysText, customDaysError),
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("天数") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                    // The value returned by SelectorForwardRuleCustomDaysError is invoked right
                    // away inside this Column, so whatever it renders appears under the text
                    // field.
                    SelectorForwardRuleCustomDaysError(customDaysError)()
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f)) { Text("取消") }
            // The confirm action receives every state rather than a prepared result, so it reads
            // the values at click time.
            Button(
                onClick = SelectorForwardRuleConfirm(onConfirm, selectedType, selectedDays, selectedPercent, customDaysText, customDaysError),
                modifier = Modifier.weight(1f),
                enabled = confirmEnabled
            ) { Text("确定") }
        }
    }
}

@Composable
internal fun OptionChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(12.dp)
    val bg = if (selected) Color(0xFF2196F3) else Color(0xFFF5F5F5)
    val fg = if (selected) Color.White else Color.Black
    val border = if (selected) Color(0xFF2196F3) else Color(0xFFE0E0E0)

    // Clipping before background rounds the fill to the same shape as the border. clickable comes
    // before padding, so the padded area also responds to taps.
    Box(
        modifier = Modifier
            .clip(shape)
            .background(bg)
            .border(1.dp, border, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(label, color = fg, fontSize = 14.sp, textAlign = TextAlign.Center)
    }
}

@Preview(showBackground = true)
@Composable
private fun SelectorForwardRulePreview() {
    SelectorForwardRule(
        onConfirm = {},
        onDismiss = {},
        defaultType = ForwardRuleType.Days
    )
}
