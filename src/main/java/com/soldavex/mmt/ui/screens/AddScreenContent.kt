/*
 * Shows the shelf-life header row and the date editor for the selected product. Every value it
 * reads or writes is a caller-owned MutableState, so writes made here reach the caller directly.
 * The header shows the product's period, and its button passes isShowPeriodPicker to
 * OpenPeriodPickerAction. Once goodsDetail holds a product, GoodsDateEdit reports the dates it
 * calculates back into the four date states. Its two rule-reset callbacks open the rule selector,
 * and isNearBy records which rule was chosen.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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

import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.ui.components.GoodsDateEdit

/**
 * The class keeps no state of its own. Because each field is read through .value during
 * composition, a change made by the caller recomposes Content.
 */
internal class AddScreenContent(
    private val isShowPeriodPicker: MutableState<Boolean>,
    private val goodsDetail: MutableState<ProductDetail?>,
    private val productionDate: MutableState<String>,
    private val shelfDate: MutableState<String>,
    private val offShelfDate: MutableState<String>,
    private val expiryDate: MutableState<String>,
    private val isShowRuleSelector: MutableState<Boolean>,
    private val isNearBy: MutableState<Boolean>,
    private val recalcDateKey: MutableState<Int>
) {
    /**
     * As an extension on ColumnScope, this can only be called from inside a Column-like scope.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp)
        ) {
            Row(
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                        text = "保质期",
                        modifier = Modifier.padding(end = 16.dp),
                        color = Color.Black,
                        fontSize = 16.sp
                )
                // isNullOrEmpty is also true when goodsDetail itself is null, so that case takes
                // the day-count branch.
                if (goodsDetail.value?.periodValue.isNullOrEmpty()) {
                    // Shows expireday followed by the day suffix, for example 30 gives "30天".
                    Text(
                            text = "${goodsDetail.value?.expireday}天",
                            modifier = Modifier.padding(horizontal = 8.dp),
                            color = Color.Black,
                            fontSize = 16.sp
                    )
                } else {
                    // Joins the value and unit with no separator, for example periodValue "6" and
                    // periodUnit "M" give "6M".
                    Text(
                            text = "${goodsDetail.value?.periodValue}${goodsDetail.value?.periodUnit}",
                            color = Color.Black,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                    )
                }
                // The weighted spacer takes up the leftover row width, which pushes the button to
                // the end.
                Spacer(modifier = Modifier.weight(1f))
                // The handler is built from the picker flag state, and a new action object is
                // created on each recomposition.
                Button(
                        onClick = OpenPeriodPickerAction(isShowPeriodPicker),
                        modifier = Modifier.height(32.dp),
                        colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFFFF9800)
                        ),
                ) {
                    Text("修改保质期", color = Color.White, fontSize = 12.sp)
                }
            }
            // While goodsDetail is null, only the header row is shown and no date editor is
            // composed.
            goodsDetail.value?.let {
                // Dates come back in the order production, near, off-shelf, expiry. The two reset
                // callbacks differ only in isNearBy: true for the near rule, false for the off
                // rule.
                GoodsDateEdit(
                        period = it.expireday,
                        periodUnit = it.periodUnit,
                        periodValue = it.periodValue,
                        productCode = it.goodsbarcode,
                        onCalculationDate = { manuDate, nearDate, offDate, expireDate ->
                            productionDate.value = manuDate
                            shelfDate.value = nearDate
                            offShelfDate.value = offDate
                            expiryDate.value = expireDate
                        },
                        onResetNearRule = {
                            isShowRuleSelector.value = true
                            isNearBy.value = true
                        },
                        onResetOffRule = {
                            isShowRuleSelector.value = true
                            isNearBy.value = false
                        },
                        recalculateKey = recalcDateKey.value
                )
            }
        }
    }
}
