/*
 * Saves a chosen forward rule for the current product inside a coroutine and reports the outcome
 * through errorMessage. isNearBy decides which of the two repository rules is written. Only a
 * reply whose errorCode is "200" closes the selector and bumps recalcDateKey.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.ui.components.ForwardRuleResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AddScreenRuleSelected(
    private val coroutineScope: CoroutineScope,
    private val goodsDetail: MutableState<ProductDetail?>,
    private val goodsRepository: GoodsRepository,
    private val isNearBy: MutableState<Boolean>,
    private val isShowRuleSelector: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val recalcDateKey: MutableState<Int>,
) : Function1<ForwardRuleResult, Unit> {
  override fun invoke(newVal: ForwardRuleResult): Unit {
    coroutineScope.launch {
      // If no product detail is loaded when the coroutine runs, nothing is saved or reported.
      val detail = goodsDetail.value ?: return@launch
      val result = if (isNearBy.value) {
        goodsRepository.setNearDayRule(detail.goodsbarcode, newVal)
      } else {
        goodsRepository.setOffDayRule(detail.goodsbarcode, newVal)
      }
      result.onSuccess {
        if (it.errorCode == "200") {
          isShowRuleSelector.value = false
          errorMessage.value = "设置成功"
          // Incrementing the key, for example from 2 to 3, changes its value so that readers of
          // recalcDateKey can react to the new rule.
          recalcDateKey.value = recalcDateKey.value + 1
        } else {
          errorMessage.value = "设置失败"
        }
      }.onFailure {
        // A failure without a message falls back to the same fixed text as a reply that is not
        // "200".
        errorMessage.value = it.message ?: "设置失败"
      }
    }
    return Unit
  }
}
