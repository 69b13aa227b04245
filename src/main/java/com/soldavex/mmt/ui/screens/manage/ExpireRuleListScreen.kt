/*
 * Shows the current store's near-expiry rules as a card list, with a bottom bar for recalibrating
 * and adding rules and a top-bar link to the templates. ExpireRuleScreen owns the loading, error
 * and rule states. It passes the same instances to the loader, the recalibrate action and the list
 * content builder, so a write from any of them recomposes the list. The remaining composables draw
 * the list's pieces, and RuleRow also renders template rules on the details screen.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.repository.StoreConfigRepository
import kotlin.math.roundToInt

/**
 * 临期规则：当前门店按保质期区间设定的临期提醒和下架天数
 *
 * A goods item whose shelf life falls in a rule's range gets its near-expiry date that many days
 * (or that share of its shelf life) before it expires, and likewise its off-shelf date. 数据校准
 * applies the rules to the goods already entered.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpireRuleScreen(navController: NavController) {
    val coroutineScope = rememberCoroutineScope()
    val storeConfig = remember { StoreConfigRepository.getInstance() }
    // Starts true so the first frame shows the spinner instead of an empty list before the load
    // runs.
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val expireRules = remember { mutableStateOf(emptyList<ExpireRule>()) }
    // Keyed on Unit, so the load runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { loadExpireRules(storeConfig, isLoading, expireRules, errorMessage) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("临期规则") },
                navigationIcon = { ExpireRuleNavIcon(navController) },
                actions = { TextButton(onClick = { TemplateAction(navController) }) { Text("常见模版") } }
            )
        },
        bottomBar = {
            Row(modifier = Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Recalibration gets this screen's coroutine scope and the same loading and error
                // states that the list content reads.
                OutlinedButton(
                    onClick = { RecalcAction(coroutineScope, isLoading, storeConfig, errorMessage) },
                    modifier = Modifier.weight(1f)
                ) { Text("数据校准") }
                Button(onClick = { EditRuleAction(navController) }, modifier = Modifier.weight(1f)) { Text("新增规则") }
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = ExpireRuleLazyContent(isLoading, errorMessage, coroutineScope, storeConfig, expireRules, navController)
        )
    }
}

/** Days as "N天"; a value below 1 is a share of the shelf life, as "N%". */
internal fun formatDaysOrPercentage(value: Double): String =
    if (value >= 1) "${value.roundToInt()}天" else "${(value * 100).roundToInt()}%"

/** 打开规则的编辑页 */
internal fun expireRuleAction(navController: NavController, rule: ExpireRule): () -> Unit =
    { navController.navigate("expire_rule_edit/${rule.id}") }

/** Rules are deleted in their editor, so the list's delete does nothing. */
internal val expireRuleDefaultAction: () -> Unit = {}

@Composable
internal fun loadingContent() {
    // Fills only the width, with 32.dp padding around a centred spinner, so it sits as one row
    // instead of covering the screen.
    Box(modifier = Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

@Composable
internal fun ExpireRuleHeaderContent(expireRules: MutableState<List<ExpireRule>>) {
    // Reads expireRules.value, so the hint follows the list state: an empty list prompts to add a
    // rule or use a template, and three rules give 共 3 条规则.
    Text(
        text = if (expireRules.value.isEmpty()) "还没有临期规则，可新增或使用常见模版" else "共 ${expireRules.value.size} 条规则，点击规则可修改或删除",
        color = Color.Gray,
        fontSize = 13.sp,
        modifier = Modifier.padding(vertical = 8.dp)
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ExpireRuleItem(index: Int, rule: ExpireRule, onSettingsClick: () -> Unit, onDeleteClick: () -> Unit) {
    // The whole card takes the gestures: a tap runs onSettingsClick and a long press runs
    // onDeleteClick. combinedClickable is why the ExperimentalFoundationApi opt-in is needed.
    Card(modifier = Modifier.fillMaxWidth().combinedClickable(onClick = onSettingsClick, onLongClick = onDeleteClick)) {
        // minDays and maxDays fill the shelf-life range, and reminderDays and offShelfDays fill
        // the two advances.
        RuleRow(index, rule.minDays, rule.maxDays, rule.reminderDays, rule.offShelfDays, ::formatDaysOrPercentage) {
            // The icon has no click handler of its own. Its description carries the index, e.g.
            // 修改规则2, so each card reads differently.
            Icon(Icons.Default.Settings, contentDescription = "修改规则$index", tint = Color.Gray)
        }
    }
}

/** 一条规则：序号、保质期区间、临期提醒和下架的提前量 */
@Composable
internal fun RuleRow(
    index: Int,
    begin: Int,
    end: Int,
    near: Double,
    off: Double,
    format: (Double) -> String,
    trailing: @Composable () -> Unit = {}
) {
    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("$index", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, modifier = Modifier.padding(end = 12.dp))
        // weight(1f) gives the texts all the width left after the index and the trailing slot,
        // which pins trailing to the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text("保质期 $begin - $end 天", fontSize = 16.sp, fontWeight = FontWeight.Medium)
            // Both advances use format. With formatDaysOrPercentage, 3.0 and 0.1 give 提前3天 and
            // 提前10%, 1.5 rounds to 2天, and 0.999 becomes 100% because only values of 1 and up
            // count as days.
            Text("临期提醒：提前${format(near)}    下架：提前${format(off)}", fontSize = 13.sp, color = Color.Gray)
        }
        // Empty by default, so template cards end with the text column.
        trailing()
    }
}

@Composable
internal fun footerContent() {
    // The 1 threshold stated here is the one formatDaysOrPercentage uses to choose between days
    // and percent.
    Text(
        text = "提前量大于等于1时按天计算；小于1时按保质期的比例计算，如0.25表示保质期的25%。",
        fontSize = 12.sp,
        color = Color.Gray,
        modifier = Modifier.padding(vertical = 8.dp)
    )
}

@Composable
internal fun bottomContent() {
    // A fixed 16.dp gap that draws nothing.
    Spacer(modifier = Modifier.height(16.dp))
}
