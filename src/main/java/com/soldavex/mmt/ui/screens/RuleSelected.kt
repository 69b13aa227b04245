/*
 * Callback that saves a chosen forward rule for the loaded product through GoodsRepository. It
 * chooses the near-day or the off-day rule by the isNearBy flag and reports the outcome through
 * errorMessage. On success it also closes the rule selector and bumps recalcDateKey.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.NoCodeProductDetail
import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.ui.components.ForwardRuleResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RuleSelected(
    private val coroutineScope: CoroutineScope,
    private val goodsDetail: MutableState<NoCodeProductDetail?>,
    private val goodsRepository: GoodsRepository,
    private val isNearBy: MutableState<Boolean>,
    private val isShowRuleSelector: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val recalcDateKey: MutableState<Int>
) : Function1<ForwardRuleResult, Unit> {
    override fun invoke(
        newVal: ForwardRuleResult
    ) {
        // The work is launched in the supplied scope, so invoke returns without waiting for the
        // repository call.
        coroutineScope.launch {
            val detail = goodsDetail.value
            // With no product loaded, nothing is sent and no message is set.
            if (detail == null) {
                return@launch
            }
            val goodsbarcode = detail.goodsbarcode
            // Near-by goods get the near-day rule, all others the off-day rule
            val result = run {
                if (isNearBy.value) {
                    return@run goodsRepository.setNearDayRule(goodsbarcode, newVal)
                }
                goodsRepository.setOffDayRule(goodsbarcode, newVal)
            }
            result.onSuccess { response ->
                if (response.errorCode == "200") {
                    isShowRuleSelector.value = false
                    errorMessage.value = "设置成功"
                    // Changing the key lets anything keyed on it recompute dates. For example, 3
                    // becomes 4.
                    recalcDateKey.value = recalcDateKey.value + 1
                } else {
                    errorMessage.value = "设置失败"
                }
            }
            // A failed result gets the same failure message as a non-200 response, whatever the
            // error.
            result.onFailure { error ->
                errorMessage.value = "设置失败"
            }
        }
    }
}
