/*
 * Saves a goods batch entry when invoked as a click handler. It launches one coroutine that merges
 * the user's form state with the loaded ProductDetail, taking the product's stored value wherever
 * a field is blank or unset. It then derives the batch number and shelf-life days, and asks the
 * repository for shelf and off-shelf dates when either is missing. Finally it submits everything
 * through goodsRepository.entry. The outcome is reported through showSaveSuccessDialog or a Toast,
 * and isSaving is cleared in finally on every exit path.
 */
package com.soldavex.mmt.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.utils.GlobalData
import com.soldavex.mmt.utils.GlobalPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveAction(
    private val coroutineScope: CoroutineScope,
    private val isSaving: MutableState<Boolean>,
    private val context: Context,
    private val code: String,
    private val goodsRepository: GoodsRepository,
    private val goodsDetail: MutableState<ProductDetail?>,
    private val quantity: MutableState<Int>,
    private val costPrice: MutableState<String>,
    private val sellingPrice: MutableState<String>,
    private val shelfLocation: MutableState<String>,
    private val supplier: MutableState<String>,
    private val productionDate: MutableState<String>,
    private val expiryDate: MutableState<String>,
    private val shelfDate: MutableState<String>,
    private val offShelfDate: MutableState<String>,
    private val showSaveSuccessDialog: MutableState<Boolean>,
    private val notes: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // A tap while a previous save is still running does nothing, so no second coroutine is
        // launched.
        if (isSaving.value) return
        coroutineScope.launch {
            isSaving.value = true
            try {
                val product = goodsDetail.value
                // There is nothing to fall back on without loaded details. This early return still
                // passes through finally, so isSaving is reset.
                if (product == null) {
                    Toast.makeText(context, "请先加载商品信息", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                val goodsCode = code
                val goodsName = product.goodsname
                // unitinfo is used when goodssize is null. The result may still be null, which is
                // why the entry call passes standard ?: "".
                val standard = product.goodssize ?: product.unitinfo
                val brand = product.brand
                val manufacturer = product.manufacturename
                val goodsType = product.goodstype
                val resourceId = product.resourceid
                val userOpenId = GlobalPrefs.userOpenid ?: ""

                val finalQuantity = quantity.value
                // An empty form field means the product's stored value is kept. For example,
                // costPrice "" with priceIn "3.5" sends "3.5".
                val finalCostPrice = costPrice.value.ifEmpty { product.priceIn }
                val finalSellingPrice = sellingPrice.value.ifEmpty { product.priceOut }
                val finalShelfLocation = shelfLocation.value.ifEmpty { product.location }
                val finalSupplier = supplier.value.ifEmpty { product.supplier }
                // A form date is used only if it contains a dash, meaning a real date was picked.
                // Otherwise the product's own date is used.
                val finalProductionDate = if (productionDate.value.contains("-")) productionDate.value else product.manudate
                val finalExpiryDate = if (expiryDate.value.contains("-")) expiryDate.value else product.expiredate
                // Prefers the product's batchcode. Otherwise it strips the dashes from the
                // production date, leaving only its digits, or an empty string if that date is
                // empty.
                val batchNo = if (product.batchcode.isNotEmpty()) product.batchcode else finalProductionDate.replace("-", "")
                // Shelf-life period converted to days
                val finalExpireDay = if (product.periodUnit.isNotEmpty() && product.periodValue.isNotEmpty()) {
                    // An unparsable periodValue counts as 0.
                    val value = product.periodValue.toIntOrNull() ?: 0
                    // For example, unit 月 with value 6 gives 180 days. An unknown unit falls back
                    // to expireday.
                    when (product.periodUnit) {
                        "天" -> value
                        "周" -> value * 7
                        "月" -> value * 30
                        "年" -> value * 365
                        else -> product.expireday.toIntOrNull() ?: 0
                    }
                } else {
                    product.expireday.toIntOrNull() ?: 0
                }

                // Values containing 自动 or 选择 are placeholder labels, so they are treated as empty
                // and left for the server to fill in.
                var finalShelfDate = if (shelfDate.value.contains("自动") || shelfDate.value.contains("选择")) "" else shelfDate.value
                var finalOffShelfDate = if (offShelfDate.value.contains("自动") || offShelfDate.value.contains("选择")) "" else offShelfDate.value

                // The repository is called only when a date is missing and an expiry date is
                // known. The calculation also depends on finalExpireDay.
                if (finalShelfDate.isEmpty() || finalOffShelfDate.isEmpty()) {
                    if (finalExpiryDate.isNotEmpty()) {
                        val result = goodsRepository.calcNearAndOffDayV2(goodsCode, finalExpiryDate, finalExpireDay)
                        result.onSuccess { body ->
                            if (body.errorCode == "200") {
                                // Only non-null server values overwrite the dates. A failure is
                                // ignored, so the save goes ahead with the empty dates.
                                finalShelfDate = body.lingqi ?: finalShelfDate
                                finalOffShelfDate = body.xiajia ?: finalOffShelfDate
                            }
                        }.onFailure {
                        }
                    }
                }

                // Arguments are positional and must follow entry's parameter order exactly.
                val result = goodsRepository.entry(
                    goodsCode,
                    batchNo,
                    goodsName,
                    finalExpireDay,
                    standard ?: "",
                    brand,
                    manufacturer,
                    finalExpiryDate,
                    finalProductionDate,
                    userOpenId,
                    goodsType,
                    finalQuantity,
                    finalCostPrice,
                    finalSellingPrice,
                    finalShelfLocation,
                    finalSupplier,
                    finalShelfDate,
                    finalOffShelfDate,
                    resourceId,
                    notes.value
                )

                // Transport success alone is not enough: body.errorCode must also be "200".
                result.onSuccess { body ->
                    if (body.errorCode == "200") {
                        showSaveSuccessDialog.value = true
                        // lastBatchNo is recorded only after a confirmed save.
                        GlobalData.lastBatchNo = batchNo
                    } else {
                        Toast.makeText(context, body.msg ?: "保存失败", Toast.LENGTH_LONG).show()
                    }
                }.onFailure { e ->
                    Toast.makeText(context, e.message ?: "保存失败", Toast.LENGTH_LONG).show()
                }
            } finally {
                isSaving.value = false
            }
        }
    }
}
