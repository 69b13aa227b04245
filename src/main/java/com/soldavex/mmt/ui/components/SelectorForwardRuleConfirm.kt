/*
 * Confirms the forward-rule choice by reading the selection states, which are held in Compose
 * MutableState objects. When the chosen type has a usable value, it passes a ForwardRuleResult to
 * onConfirm. As a () -> Unit it can be passed directly as a click callback, and it keeps no state
 * of its own.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.runtime.MutableState
import kotlin.text.toIntOrNull

/**
 * 确认按钮的点击回调：按所选类型生成结果并回传。
 */
class SelectorForwardRuleConfirm(
    private val onConfirm: (ForwardRuleResult) -> Unit,
    private val selectedType: MutableState<ForwardRuleType>,
    private val selectedDays: MutableState<Int?>,
    private val selectedPercent: MutableState<Int?>,
    private val customDaysText: MutableState<String>,
    private val customDaysError: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
                        when (selectedType.value) {
                            ForwardRuleType.Days -> {
                                // If no preset day count is selected, confirming does nothing and
                                // onConfirm is not called.
                                selectedDays.value?.let { days ->
                                    onConfirm(ForwardRuleResult.Days(days))
                                }
                            }
                            ForwardRuleType.Percent -> {
                                // Percent is held as a whole number and sent as a fraction, so 25
                                // becomes 0.25f.
                                selectedPercent.value?.let { percent ->
                                    onConfirm(ForwardRuleResult.Percent(percent / 100f))
                                }
                            }
                            ForwardRuleType.CustomDays -> {
                                // 自定义天数：validate and parse
                                val days = customDaysText.value.toIntOrNull()
                                // The text is parsed again at confirm time. Input such as "0",
                                // "-3", "" or "abc" fails this check and goes to
                                // validateCustomDays with the error state instead of onConfirm.
                                if (days != null && days > 0) {
                                    onConfirm(ForwardRuleResult.Days(days))
                                } else {
                                    // 初始化错误（调用验证）
                                    validateCustomDays(customDaysError, customDaysText.value)
                                }
                            }
                        }
    }
}
