/*
 * Holds two screens for near-expiry rule templates: a list of templates and one template's
 * details. The list loads templates once and shows an error, a spinner while the list is still
 * null, or cards that navigate to the details route with the template's code. The details screen
 * loads that template's rules through TemplateDetailsLoader into its own states and reuses the
 * rule list's spinner and RuleRow. It enables the use-template action only after a successful
 * load. Both screens share TemplateTopBar, whose primary-coloured bar is what the white title and
 * icon parts are drawn against.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.soldavex.mmt.model.PeriodConfigItem
import com.soldavex.mmt.model.PeriodTemplateItem
import com.soldavex.mmt.repository.StoreConfigRepository

/**
 * 常见模版：临期规则模板列表，点开查看模板的规则
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpireRuleTemplateScreen(navController: NavController) {
    val storeConfig = remember { StoreConfigRepository.getInstance() }
    // null means not yet loaded and keeps the spinner up; a loaded empty list shows an empty
    // column instead.
    val templates = remember { mutableStateOf<List<PeriodTemplateItem>?>(null) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        // A response whose errorCode is not "200" puts its message in place of the list. A failed
        // request shows the exception message, or 网络请求失败 if it has none.
        storeConfig.getPeriodTemplateList()
            .onSuccess { if (it.errorCode == "200") templates.value = it.data else errorMessage.value = it.message }
            .onFailure { errorMessage.value = it.message ?: "网络请求失败" }
    }
    Scaffold(
        topBar = { TemplateTopBar(navController, ExpireRuleTemplateScreenParts.title, ExpireRuleTemplateScreenParts.backIcon) }
    ) { padding ->
        val list = templates.value
        // The error is checked first, so once set it hides any list. The spinner shows only while
        // there is neither an error nor a list.
        when {
            errorMessage.value != null -> Text(errorMessage.value!!, color = Color.Gray, modifier = Modifier.padding(padding).padding(24.dp))
            list == null -> Box(Modifier.fillMaxSize().padding(padding), Alignment.Center) { CircularProgressIndicator() }
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding).padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each card navigates to the details route with template.code appended as its
                // argument.
                items(list) { template ->
                    Card(modifier = Modifier.fillMaxWidth().clickable { navController.navigate("expire_rule_template_details/${template.code}") }) {
                        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(template.title, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                                // hasPeriodRule only picks the hint; a template without rules
                                // still opens on tap.
                                Text(if (template.hasPeriodRule) "含临期规则" else "暂无规则", fontSize = 12.sp, color = Color.Gray)
                            }
                            // No contentDescription, because the arrow only decorates a card whose
                            // title already names the template.
                            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = Color.Gray)
                        }
                    }
                }
            }
        }
    }
}

/**
 * 临期规则详情：模板的规则，以及「使用此模板」，它用模板的规则替换本店的规则，然后回到临期规则页
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpireRuleTemplateDetailsScreen(projectEnCode: String, navController: NavController) {
    val coroutineScope = rememberCoroutineScope()
    val storeRepository = remember { StoreConfigRepository.getInstance() }
    val templateRules = remember { mutableStateOf(emptyList<PeriodConfigItem>()) }
    val templateTitle = remember { mutableStateOf("模板详情") }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val isLoading = remember { mutableStateOf(true) }
    // isApplying and applyError belong to the use-template action and are kept apart from the
    // load's isLoading and errorMessage, so an apply failure leaves the rules list on screen.
    val isApplying = remember { mutableStateOf(false) }
    val applyError = remember { mutableStateOf<String?>(null) }
    // Keyed on projectEnCode: a new code cancels the running load and starts another, while
    // recomposition leaves it alone. The trailing () invokes what TemplateDetailsLoader returns,
    // inside this effect's coroutine.
    LaunchedEffect(projectEnCode) {
        TemplateDetailsLoader(storeRepository, projectEnCode, templateRules, templateTitle, errorMessage, isLoading)()
    }
    // The use-template button is enabled only after loading ends without error and while
    // isApplying is false. It therefore cannot be tapped before the rules show, or again during an
    // apply.
    Scaffold(
        topBar = { TemplateTopBar(navController, ExpireRuleTemplateDetailsScreenParts.title, ExpireRuleTemplateDetailsScreenParts.backIcon) },
        bottomBar = {
            Button(
                onClick = ExpireRuleTemplateDetailsAction(coroutineScope, storeRepository, projectEnCode, isApplying, navController, applyError),
                enabled = !isLoading.value && errorMessage.value == null && !isApplying.value,
                modifier = Modifier.fillMaxWidth().padding(12.dp),
                content = ExpireRuleTemplateDetailsScreenParts.useTemplateButtonLabel
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 12.dp)) {
            Text(templateTitle.value, fontSize = 18.sp, fontWeight = FontWeight.Medium, modifier = Modifier.padding(vertical = 12.dp))
            // Shown in red above the content until applyError is cleared.
            applyError.value?.let { Text(it, color = Color(0xFFD32F2F)) }
            when {
                // Loading takes precedence over the error, and the error over the list. The error
                // content gets the same scope, repository, code and states as the loader.
                isLoading.value -> loadingContent()
                errorMessage.value != null ->
                    ExpireRuleErrorContent(coroutineScope, errorMessage, isLoading, storeRepository, projectEnCode, templateRules, templateTitle)
                else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), content = ExpireRuleRulesListContent(templateRules))
            }
        }
    }
}

/** 模板里的一条规则 */
@Composable
internal fun TemplateRuleItem(index: Int, rule: PeriodConfigItem, formatDaysOrPercentage: (Double) -> String) {
    Card(modifier = Modifier.fillMaxWidth()) {
        // Same row as the store's rule cards. begin and end fill the range, lingqi and xiajia fill
        // the two advances, and there is no trailing icon or click handler.
        RuleRow(index, rule.begin, rule.end, rule.lingqi, rule.xiajia, formatDaysOrPercentage)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TemplateTopBar(navController: NavController, title: @Composable () -> Unit, backIcon: @Composable () -> Unit) {
    // The back icon sits in an IconButton that pops the back stack, and the bar uses the theme's
    // primary colour, which the white title and icon parts are drawn against.
    TopAppBar(
        title = title,
        navigationIcon = { IconButton(onClick = { navController.popBackStack() }, content = backIcon) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
    )
}
