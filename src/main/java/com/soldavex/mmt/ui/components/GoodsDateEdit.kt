/*
 * Shows a card of four product dates (production, near-expiry, off-shelf, expiry) and keeps them
 * consistent. Picking a production or expiry date in SelectorFastDate derives the other one
 * locally from a shelf-life day count. It then asks GoodsRepository.calcNearAndOffDayV2, in a
 * coroutine, for the near-expiry and off-shelf dates and their rule texts. The date and rule
 * values are held in MutableState objects that are handed to calculateNearAndOffDates so the
 * coroutine can write results back. The placeholder strings double as "not chosen yet" markers
 * that the helper functions compare against. Every completed calculation is reported through
 * onCalculationDate in the order production, near, off, expiry.
 */
package com.soldavex.mmt.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.soldavex.mmt.R
import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.utils.GlobalPrefs
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 商品日期编辑组件
 * 支持生产日期和过期日期选择，自动计算其他日期
 */
@Composable
fun GoodsDateEdit(
    period: String, // 保质期天数
    periodUnit: String, // 保质期单位
    periodValue: String, // 保质期值
    productCode: String, // 条码
    onCalculationDate: (String, String, String, String) -> Unit, // date1生产日期, date2临期日期, date3下架日期, date4过期日期
    onResetNearRule: () -> Unit = {}, // 重置临期日期的回调
    onResetOffRule: () -> Unit = {}, // 重置下架日期的回调
    recalculateKey: Int = 0 // 重计算触发键，当值变化时触发重新计算
) {
    // selectedDateType records which row opened the picker so that onDateSelected knows which
    // state to write; showDatePicker alone controls whether SelectorFastDate is composed.
    var showDatePicker by remember { mutableStateOf(false) }
    var selectedDateType by remember { mutableStateOf("") }

    // 日期状态变量
    val manuDateState = remember { mutableStateOf("选择生产日期") }
    // The State objects are kept alongside the delegated vars because calculateNearAndOffDates
    // needs the MutableState itself to write from its coroutine. The initial texts must stay
    // exactly equal to the strings the helpers test: "选择生产日期" in calculateExpiryFromManu, and
    // "选择过期日期" in calculateManuFromExpiry and calculateNearAndOffDates.
    var manuDate by manuDateState
    val nearDateState = remember { mutableStateOf("自动计算临期日期") }
    var nearDate by nearDateState
    val offDateState = remember { mutableStateOf("自动计算下架日期") }
    var offDate by offDateState
    val expiryDateState = remember { mutableStateOf("选择过期日期") }
    var expiryDate by expiryDateState
    
    // 规则内容
    val ruleLinQiState = remember { mutableStateOf("") }
    // Rule texts start empty and are filled only from the repository response; DatePickerRow shows
    // them only when non-empty.
    val ruleLinQi by ruleLinQiState
    val ruleXiaJiaState = remember { mutableStateOf("") }
    val ruleXiaJia by ruleXiaJiaState
    
    // 是否隐藏临期日期
    var hideNear by remember { mutableStateOf(GlobalPrefs.storePermission?.hideNear == 1) }

    // 获取GoodsRepository实例
    val goodsRepository = remember { GoodsRepository.getInstance() }

    // 创建协程作用域
    val coroutineScope = rememberCoroutineScope()

    // 监听重计算触发键变化
    LaunchedEffect(recalculateKey) {
        // The effect also runs on first composition with key 0, and the guard keeps that run from
        // sending a request. Any later change to a positive key recalculates, but only once an
        // expiry date exists.
        if (recalculateKey > 0) {
            // The work is launched in the remembered composition scope, not in the effect's own
            // scope, so a later key change does not cancel a request already in flight.
            calculateNearAndOffDates(coroutineScope, expiryDateState, goodsRepository, productCode, periodUnit, periodValue, period, onCalculationDate, nearDateState, offDateState, ruleLinQiState, ruleXiaJiaState, manuDateState)
        }
    }

    // 日期选择卡片
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        )
    ) {
        // The rows are laid out top to bottom: production, near-expiry (unless hidden), off-shelf,
        // expiry.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
        ) {
            // 生产日期
            DatePickerRow(
                icon = R.drawable.date_product,
                label = "生产日期",
                selectedDate = manuDate,
                onClick = {
                    selectedDateType = "production"
                    showDatePicker = true
                }
            )

            // 临期日期（根据hideNear状态显示）
            if (!hideNear) {
                // With hideNear set, only the row is skipped; nearDate is still computed and
                // passed to onCalculationDate.
                DatePickerRow(
                    icon = R.drawable.date,
                    label = "临期日期",
                    selectedDate = nearDate,
                    rule = ruleLinQi,
                    editable = false, // 临期日期通过规则计算
                    onClick = {
                        selectedDateType = "nearby"
                        showDatePicker = true
                    },
                    onResetRule = {
                        // 调用通过参数传入的重置方法
                        onResetNearRule()
                    }
                )
            }

            // 下架日期
            DatePickerRow(
                icon = R.drawable.date,
                label = "下架日期",
                selectedDate = offDate,
                rule = ruleXiaJia,
                editable = false, // 下架日期通过规则计算
                onClick = {
                    selectedDateType = "offShelf"
                    showDatePicker = true
                },
                onResetRule = {
                    // 调用通过参数传入的重置方法
                    onResetOffRule()
                }
            )

            // 过期日期
            DatePickerRow(
                icon = R.drawable.date_expire,
                label = "到期日期",
                selectedDate = expiryDate,
                onClick = {
                    selectedDateType = "expiry"
                    showDatePicker = true
                }
            )

        }
    }

    // 日期选择器
    if (showDatePicker) {
        // Selected dates are formatted as yyyy-MM-dd, the same pattern the helper functions parse.
        // The picker is closed after any selection or dismissal.
        SelectorFastDate(
            onDateSelected = { selectedDate ->
                val dateString = selectedDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                when (selectedDateType) {
                    "expiry" -> {
                        // For example, with unit "月" and value "1" the shelf life is 30 days, so
                        // production becomes 30 days before the chosen expiry. If the derivation
                        // returns null, manuDate keeps its previous value.
                        expiryDate = dateString
                        // 当过期日期变化时，重新计算日期
                        calculateManuFromExpiry(periodUnit, periodValue, period, dateString)?.let { manuDate = it }
                        // The request is asynchronous, so the callback on the next line reports
                        // whatever near and off dates are currently held. The coroutine calls
                        // onCalculationDate again once a valid response arrives.
                        calculateNearAndOffDates(coroutineScope, expiryDateState, goodsRepository, productCode, periodUnit, periodValue, period, onCalculationDate, nearDateState, offDateState, ruleLinQiState, ruleXiaJiaState, manuDateState)
                        // 触发最终计算完成回调
                        onCalculationDate(manuDate, nearDate, offDate, expiryDate)
                    }
                    "nearby" -> {
                        // A manual near date only updates local state; onCalculationDate is not
                        // called here.
                        nearDate = dateString
                    }
                    "offShelf" -> {
                        // A manual off-shelf date only updates local state, without any callback
                        // or request.
                        offDate = dateString
                    }
                    "production" -> {
                        // The request is made only when an expiry could be derived. Otherwise the
                        // callback still fires with the new production date and the old expiry.
                        manuDate = dateString
                        // 当生产日期变化时，重新计算日期
                        calculateExpiryFromManu(periodUnit, periodValue, period, dateString)?.let { 
                            // With a shelf life of 0 days, for example from an unknown unit, the
                            // expiry equals the production date.
                            expiryDate = it
                            // 重新计算临期和下架日期
                            calculateNearAndOffDates(coroutineScope, expiryDateState, goodsRepository, productCode, periodUnit, periodValue, period, onCalculationDate, nearDateState, offDateState, ruleLinQiState, ruleXiaJiaState, manuDateState)
                        }
                        // 触发最终计算完成回调
                        onCalculationDate(manuDate, nearDate, offDate, expiryDate)
                    }
                }
                showDatePicker = false
            },
            onDismiss = {
                showDatePicker = false
            }
        )
    }
}

/**
 * 日期选择行组件
 */
@Composable
fun DatePickerRow(
    @DrawableRes icon: Int,
    label: String,
    selectedDate: String,
    rule: String = "",
    editable: Boolean = true,
    onClick: () -> Unit,
    onResetRule: () -> Unit = {}
) {
    // The whole row is clickable, so non-editable rows also open the picker. In editable rows the
    // keyboard icon calls the same onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 图标
        Icon(
            painter = painterResource(icon),
            contentDescription = label,
            modifier = Modifier.size(24.dp),
            tint = Color(0xFF2196F3)
        )

        // 标签
        Text(
            text = label,
            modifier = Modifier.padding(start = 8.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
            color = Color.Black,
            fontSize = 16.sp
        )

        // An editable row greys any text starting with "选择", which is the placeholder prefix. A
        // non-editable row always shows its date in grey.
        if (editable) {
            // 选择的日期文本
            Text(
                text = selectedDate,
                modifier = Modifier.weight(1f),
                color = if (selectedDate.startsWith("选择")) Color.Gray else Color.Black,
                fontSize = 14.sp
            )

            // 日期选择按钮
            Icon(
                painter = painterResource(R.drawable.ic_keyboard),
                contentDescription = "选择日期",
                modifier = Modifier
                    .size(30.dp)
                    .clickable { onClick() },
                tint = Color(0xFF2196F3)
            )
        } else {
            // 不可编辑的显示
            Text(
                text = selectedDate,
                modifier = Modifier.weight(1f),
                color = Color.Gray,
                fontSize = 14.sp
            )
        }
        
        // 规则文本按钮
        if (!editable && rule.isNotEmpty()) {
            // The rule label appears only on non-editable rows that have rule text. Tapping it
            // calls onResetRule instead of opening the picker.
            Text(
                text = rule,
                modifier = Modifier
                    .clickable { onResetRule() },
                color = Color.Gray,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * 预览组件
 */
@com.soldavex.mmt.ui.theme.PreviewThemeFull
@Composable
fun GoodsDateEditPreview() {
    var date1 = ""
    var date2 = ""
    var date3 = ""
    var date4 = ""
    
    // Unit and value are both non-empty here, so calculateShelfLifeDays uses them: 1 × 30 = 30
    // days, and period "30" is ignored. recalculateKey keeps its default of 0, so no request is
    // made at start.
    GoodsDateEdit(
        period = "30",
        periodUnit = "月",
        periodValue = "1",
        productCode = "692122312312",
        onCalculationDate = { d1, d2, d3, d4 ->
            date1 = d1
            date2 = d2
            date3 = d3
            date4 = d4
        }
    )
}

/**
 * 根据过期日期计算生产日期
 */
private fun calculateManuFromExpiry(periodUnit: String, periodValue: String, period: String, expiryDate: String): String? {
    // Any parse failure ends in null, which makes the caller keep its current production date.
    return try {
        // The placeholder means no expiry has been chosen, so there is nothing to derive from.
        if (expiryDate != "选择过期日期") {
            val days = calculateShelfLifeDays(periodUnit, periodValue, period)
            val date = LocalDate.parse(expiryDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            // Subtracting the day count is the exact inverse of calculateExpiryFromManu's plusDays
            // for the same inputs.
            val manuDate = date.minusDays(days.toLong())
            manuDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * 根据生产日期计算过期日期
 */
private fun calculateExpiryFromManu(periodUnit: String, periodValue: String, period: String, manuDate: String): String? {
    // A parse failure returns null, so the caller leaves the expiry untouched and skips the near
    // and off request.
    return try {
        // The placeholder means no production date has been chosen yet.
        if (manuDate != "选择生产日期") {
            val days = calculateShelfLifeDays(periodUnit, periodValue, period)
            val date = LocalDate.parse(manuDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            val expiryDate = date.plusDays(days.toLong())
            expiryDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * 计算保质期天数
 */
private fun calculateShelfLifeDays(periodUnit: String, periodValue: String, period: String): Int {
    // Unit and value take precedence over period whenever both are non-empty, even if the value is
    // not a number. Examples: "周" with "2" gives 14, "年" with "1" gives 365, and an unrecognised
    // unit gives 0 without falling back to period. Months count as 30 days and years as 365.
    return when {
        periodUnit.isNotEmpty() && periodValue.isNotEmpty() -> {
            // 根据保质期单位和值计算天数
            when (periodUnit) {
                "天" -> periodValue.toIntOrNull() ?: 0
                "周" -> (periodValue.toIntOrNull() ?: 0) * 7
                "月" -> (periodValue.toIntOrNull() ?: 0) * 30
                "年" -> (periodValue.toIntOrNull() ?: 0) * 365
                else -> 0
            }
        }
        else -> period.toIntOrNull() ?: 0 // 直接使用period天数
    }
}

/**
 * 在协程中请求计算临期和下架日期
 */
private fun calculateNearAndOffDates(
    coroutineScope: CoroutineScope,
    expiryDate: MutableState<String>,
    goodsRepository: GoodsRepository,
    productCode: String,
    periodUnit: String,
    periodValue: String,
    period: String,
    onCalculationDate: (String, String, String, String) -> Unit,
    nearDate: MutableState<String>,
    offDate: MutableState<String>,
    ruleLinQi: MutableState<String>,
    ruleXiaJia: MutableState<String>,
    manuDate: MutableState<String>
) {
    // No request is sent while expiry is still the placeholder.
    if (expiryDate.value != "选择过期日期") {
        // The expiry is captured at launch time so that the response can be checked against the
        // current value later.
        val requestedExpiry = expiryDate.value
        coroutineScope.launch {
            try {
                val days = calculateShelfLifeDays(periodUnit, periodValue, period)
                // The suspending call returns a kotlin Result carrying the product code, the
                // expiry string and the locally computed shelf-life days.
                val result = goodsRepository.calcNearAndOffDayV2(
                    productCode,
                    requestedExpiry,
                    days
                )

                if (result.isSuccess) {
                    val response = result.getOrNull()
                    // Responses are applied only when errorCode is "200" and the expiry is
                    // unchanged since launch. This way a reply to an earlier pick cannot overwrite
                    // newer dates. Null fields in the response keep their previous values.
                    if (response != null && response.errorCode == "200" && expiryDate.value == requestedExpiry) {
                        response.lingqi?.let { nearDate.value = it }
                        response.xiajia?.let { offDate.value = it }
                        response.ruleLinqi?.let { ruleLinQi.value = it }
                        response.ruleXiajia?.let { ruleXiaJia.value = it }
                        
                        // 触发最终计算完成回调
                        onCalculationDate(manuDate.value, nearDate.value, offDate.value, expiryDate.value)
                    }
                }

                // A failed Result is only logged, and the previous near and off dates and rules
                // remain on screen.
                result.onFailure { exception ->
                    println("计算临期下架日期失败: ${exception.message}")
                }
            } catch (e: Exception) {
                // This catch handles exceptions thrown by the repository call or by the callback,
                // which are also only logged.
                println("计算临期下架日期异常: ${e.message}")
            }
        }
    }
}
