/*
 * Composable hint under the custom-days field. It reads customDaysError on each composition and
 * shows that message in red 12sp text when it is non-null, or a gray 12sp input hint otherwise.
 * Because it reads a MutableState, a change to the error triggers recomposition.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

/**
 * 自定义天数输入框下方的提示：有错误时显示错误，否则显示输入说明。
 */
class SelectorForwardRuleCustomDaysError(private val customDaysError: MutableState<String?>) {
    @Composable
    operator fun invoke() {
                    // 显示自定义天数错误
                    val currentError = customDaysError.value
                    // Copying the value to a local lets the null check smart-cast it, which the
                    // MutableState property itself cannot do.
                    if (currentError != null) {
                        Text(
                            text = currentError,
                            color = androidx.compose.ui.graphics.Color.Red,
                            fontSize = 12.sp,
                        )
                    } else {
                        Text(
                            text = "仅支持正整数（单位：天）",
                            color = androidx.compose.ui.graphics.Color.Gray,
                            fontSize = 12.sp,
                        )
                    }
    }
}
