/*
 * Shows the error panel used when expire-rule data fails to load. Both overloads pass the current
 * error message and a retry callback to one private panel. The first overload retries by reloading
 * a single template's title and rules through RefreshTemplateClick. The second retries by
 * reloading the store's rule list through RefreshAction. Each hands the caller's MutableState
 * holders through unchanged, so a retry writes into the same state the screen reads.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.soldavex.mmt.model.PeriodConfigItem
import com.soldavex.mmt.repository.StoreConfigRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Error panel with a retry button. The state holders go straight to RefreshTemplateClick, so a
 * retry writes into the same loading, error, title and rules state this screen reads.
 */
@Composable
internal fun ExpireRuleErrorContent(
    coroutineScope: CoroutineScope,
    errorMessage: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    storeRepository: StoreConfigRepository,
    templateId: String,
    templateRules: MutableState<List<PeriodConfigItem>>,
    templateTitle: MutableState<String>,
) = ExpireRuleErrorPanel(
    errorMessage.value,
    RefreshTemplateClick(coroutineScope, isLoading, errorMessage, storeRepository, templateId, templateRules, templateTitle),
)

/** The rules list's error panel: its retry reloads the store's rules (RefreshAction). */
@Composable
internal fun ExpireRuleErrorContent(
    errorMessage: MutableState<String?>,
    coroutineScope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    storeConfig: StoreConfigRepository,
    expireRules: MutableState<List<ExpireRule>>,
) = ExpireRuleErrorPanel(errorMessage.value) { RefreshAction(coroutineScope, isLoading, errorMessage, storeConfig, expireRules) }

/**
 * Shared layout for both overloads: a bold heading, the message, and a button that calls onRetry
 * directly. The first overload builds one RefreshTemplateClick instance per composition, while the
 * second wraps RefreshAction in a lambda that runs it on each click.
 */
@Composable
private fun ExpireRuleErrorPanel(errorMessage: String?, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("加载失败", color = Color(0xFFD32F2F), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        // A null message falls back to a fixed text, so the panel never shows an empty line.
        Text(
            text = errorMessage ?: "未知错误",
            color = Color(0xFF666666),
            fontSize = 14.sp,
            modifier = Modifier.padding(top = 8.dp),
        )
        Button(
            onClick = onRetry,
            modifier = Modifier.padding(top = 8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2196F3)),
        ) {
            // The label comes from ExpireRuleTemplateDetailsScreenParts, which receives the
            // button's RowScope.
            ExpireRuleTemplateDetailsScreenParts.retryButtonLabel(this)
        }
    }
}
