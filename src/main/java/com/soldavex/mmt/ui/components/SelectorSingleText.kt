/*
 * Shows a searchable single-choice picker inside a dialog. SelectorSingleText owns the search-text
 * state, derives the filtered option list from it, and passes both to SelectorContent, which draws
 * the header, the search field and the list. Each list row is an OptionItem, which hands off to
 * HighlightedText to bold the first case-insensitive match of the query. Because SelectorContent
 * receives the MutableState itself, any write to it recomposes SelectorSingleText and reruns the
 * filter. ExampleUsage wires the picker to sample data and to callbacks that only print.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/*
 * 选择器组件 - 单列表View
 *  options 选项
 */
@Composable
fun SelectorSingleText(
    title: String = "请选择选项",
    options: List<String>,
    onOptionSelected: (String) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier    //外部传入容器的有效高度和宽度
) {

    // 搜索框状态
    var searchText = remember { mutableStateOf("") }
    // Read once here and passed down as a nullable value; it is null wherever no software keyboard
    // controller is provided.
    val keyboardController = LocalSoftwareKeyboardController.current

    // 过滤选项
    val filteredOptions = remember(searchText.value, options) {
        // A blank query, whether empty or only whitespace, returns the original list unchanged.
        // Otherwise matching is a case-insensitive substring test, so the query "超市" keeps "海尔超市"
        // and "黑二超市". Keying on both the query and options means a new options list also
        // recomputes the result.
        if (searchText.value.isBlank()) options else options.filter {
            it.contains(searchText.value, ignoreCase = true)
        }
    }

    // 使用Dialog创建全屏覆盖层
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false) // 禁用平台默认宽度
    ) {
        // 外层Card，设置与屏幕相似的高度和合适的宽度
        Card(
            modifier = modifier
                .fillMaxWidth(0.9f) // 宽度为屏幕的90%
                .fillMaxHeight(0.8f), // 高度为屏幕的80%
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {

            // The MutableState is passed rather than its value, so the search field below reads
            // and writes the same query this composable filters on.
            SelectorContent(keyboardController, searchText, filteredOptions, title, onDismiss, onOptionSelected)
        }
    }
}

/**
 * 选择器内容：标题与关闭按钮、搜索框、过滤后的选项列表
 */
@Composable
private fun SelectorContent(
    keyboardController: SoftwareKeyboardController?,
    searchText: MutableState<String>,
    filteredOptions: List<String>,
    title: String,
    onDismiss: () -> Unit,
    onOptionSelected: (String) -> Unit
) {
    Column(modifier = Modifier.padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f lets the title fill the remaining row width, which pushes the close button
            // to the right end. The button calls onDismiss directly, the same callback the dialog
            // uses for its own dismiss requests.
            Text(title, modifier = Modifier.weight(1f), fontSize = 18.sp, fontWeight = FontWeight.Bold)
            IconButton(onClick = onDismiss) {
                Icon(Icons.Default.Close, contentDescription = "关闭")
            }
        }
        // The field shows searchText.value. Its change, clear-icon and Done handlers are each
        // built by a factory from the shared state or the keyboard controller. ImeAction.Done
        // makes the keyboard offer a Done key that fires onDone.
        OutlinedTextField(
            value = searchText.value,
            onValueChange = SelectorSingleTextSearchChanged(searchText),
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("搜索") },
            singleLine = true,
            trailingIcon = { SelectorSingleTextClearIcon(searchText)() },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = SelectorSingleTextKeyboardDone(keyboardController))
        )
        LazyColumn(
            modifier = Modifier.padding(top = 8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Rows come from the already-filtered list. Each row gets the raw query so it can
            // highlight the match, and its click handler is built from onOptionSelected together
            // with that row's text.
            items(filteredOptions) { option ->
                OptionItem(
                    text = option,
                    searchText = searchText.value,
                    onClick = SelectorSingleTextOptionClick(onOptionSelected, option),
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

/**
 * 模拟数据
 */
@Composable
fun ExampleUsage() {
    val options = listOf(
        "999商贸", "阿里巴巴", "美团大药房", "测试", "呗嘛巴", "多多买菜",
        "美平", "海尔超市", "好特美", "好友来副食批发", "和成天下", "盒马", "黑二超市",
        "红酒广场", "欢乐家联营", "全健大业", "全健康亲", "金龙鱼", "京东", "晶晶购货",
        "久久丫", "聚明食货", "民国百货", "三零", "山姆", "海王", "甜甜缘", "小伍",
        "易久批", "银泰", "永辉", "宇宙茶叶", "源味百货"
    )

    val onOptionSelected: (String) -> Unit = { option ->
        println("Selected option: $option")
    }

    val onDismiss: () -> Unit = {
        println("Dialog dismissed")
    }

    // No modifier is passed, so the card's size comes only from the 90% width and 80% height
    // fractions.
    SelectorSingleText(
        title = "请选择选项",
        options = options,
        onOptionSelected = onOptionSelected,
        onDismiss = onDismiss
    )
}

/**
 * 选项渲染组件
 */
@Composable
internal fun OptionItem(
    text: String,
    searchText: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The clickable modifier is applied to the whole card, so any tap on the row fires onClick.
    Card(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Highlighting needs a non-empty query that is actually found in the text. A
            // whitespace-only query lists every option, because the filter treats it as blank, yet
            // only rows containing that whitespace take this branch.
            if (searchText.isNotEmpty() && text.contains(searchText, ignoreCase = true)) {

                HighlightedText(
                    text = text,
                    highlight = searchText,
                )
            } else {
                Text(
                    text = text,
                    color = Color.Black,
                    fontSize = 16.sp
                )
            }
        }
    }
}


/**
 * 高亮搜索词
 */
@Composable
private fun HighlightedText(
    text: String,
    highlight: String,
    modifier: Modifier = Modifier
) {
    // An empty highlight would otherwise match at index 0 with zero length, so plain text is drawn
    // instead.
    if (highlight.isEmpty()) {
        Text(
            text = text,
            modifier = modifier,
            color = Color.Black,
            fontSize = 16.sp
        )
        return
    }

    // Only the first occurrence is found; later repeats of the query stay unhighlighted.
    val startIndex = text.indexOf(highlight, ignoreCase = true)
    if (startIndex == -1) {
        Text(
            text = text,
            modifier = modifier,
            color = Color.Black,
            fontSize = 16.sp
        )
        return
    }

    // Example: "美团大药房" with the highlight "大药" gives startIndex 2 and endIndex 4. It renders "美团",
    // then "大药" in bold blue, then "房".
    val endIndex = startIndex + highlight.length

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top
    ) {
        // 先显示高亮前的内容
        if (startIndex > 0) {
            // Skipped when the match starts at index 0, so no empty Text is added.
            Text(
                text = text.substring(0, startIndex),
                color = Color.Black,
                fontSize = 16.sp
            )
        }
        // 显示高亮文本
        Text(
            text = text.substring(startIndex, endIndex),
            color = Color(0xFF2196F3),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        // Skipped when the match reaches the end of the string, as with "京东" searched for "东".
        if (endIndex < text.length) {
            Text(
                text = text.substring(endIndex),
                color = Color.Black,
                fontSize = 16.sp
            )
        }
    }
}
