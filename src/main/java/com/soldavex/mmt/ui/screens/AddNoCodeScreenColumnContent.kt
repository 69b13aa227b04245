/*
 * Renders the form body for adding a goods item that has no barcode: a name field with a
 * suggestion list, a shelf-life row and two date rows. The class holds no state of its own. Every
 * value lives in a MutableState passed in by the caller, so writes made here recompose any screen
 * that reads the same holders. Typing drives the suggestion list, and picking a suggestion goes
 * through RecommendLoad, which is given the repository, the coroutine scope and the holders to
 * fill. The shelf-life button and the date rows only set flags; this class draws neither picker.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.soldavex.mmt.R
import com.soldavex.mmt.model.NoCodeProductDetail
import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.ui.components.CustomOutlinedTextField
import com.soldavex.mmt.ui.components.DatePickerRow
import com.soldavex.mmt.ui.components.NoCodeRecommend

import kotlinx.coroutines.CoroutineScope

/**
 * Each parameter is a shared holder or service owned by the caller. Reading a holder's value
 * inside invoke subscribes this composable to it, so a change made from anywhere redraws the form.
 */
internal class AddNoCodeScreenColumnContent(
    private val selectedDateType: MutableState<String>,
    private val showDatePicker: MutableState<Boolean>,
    private val goodsName: MutableState<String>,
    private val inputGoodsName: MutableState<String>,
    private val isShowRecommend: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val goodsRepository: GoodsRepository,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val goodsDetail: MutableState<NoCodeProductDetail?>,
    private val sellingPrice: MutableState<String>,
    private val costPrice: MutableState<String>,
    private val period: MutableState<String>,
    private val src: MutableState<String>,
    private val supplier: MutableState<String>,
    private val location: MutableState<String>,
    private val resourceId: MutableIntState,
    private val isShowPeriodPicker: MutableState<Boolean>,
    private val productionDate: MutableState<String>,
    private val expiryDate: MutableState<String>
) {
    // Content of the card that hosts this column
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(Modifier.fillMaxWidth().padding(8.dp)) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("*商品名称", modifier = Modifier.width(80.dp), color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                // goodsName is what the field shows, and inputGoodsName is the query passed to
                // NoCodeRecommend. RecommendLoad receives goodsName but not inputGoodsName, so
                // only typing changes the query.
                CustomOutlinedTextField(goodsName.value, { text ->
                    goodsName.value = text
                    inputGoodsName.value = text
                    // Clearing the field hides the list. Any non-empty text, even one character,
                    // shows the list again after it was dismissed.
                    isShowRecommend.value = text.isNotEmpty()
                }, Modifier.weight(1f))
            }
            // The last error: a lookup's, or 商品名称不能为空 from the picture. The next lookup clears it.
            errorMessage.value?.let {
                Text(text = it, fontSize = 12.sp, color = Color.Red)
            }
            // The list is removed from composition while the flag is false. The dismiss lambda
            // clears the flag, and RecommendLoad also receives the holder.
            if (isShowRecommend.value) {
                // Drawn above the following rows
                Row(Modifier.fillMaxWidth().padding(8.dp).zIndex(10f), verticalAlignment = Alignment.CenterVertically) {
                    // Picking a suggestion fills the name and loads that goods' last settings.
                    NoCodeRecommend(
                        inputGoodsName.value,
                        RecommendLoad(
                            goodsName, coroutineScope, goodsRepository, isLoading, errorMessage, goodsDetail,
                            sellingPrice, costPrice, period, src, supplier, location, resourceId, isShowRecommend
                        ),
                        { isShowRecommend.value = false }
                    )
                }
            }
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("保质期", modifier = Modifier.padding(end = 16.dp), color = Color.Black, fontSize = 16.sp)
                // The period string is shown as is, followed by the unit suffix, so "30" becomes
                // "30天". An empty period shows only the suffix.
                Text(period.value + "天", modifier = Modifier.padding(horizontal = 8.dp), color = Color.Black, fontSize = 16.sp)
                Spacer(Modifier.weight(1f))
                // Opens the shelf-life picker
                Button(
                    onClick = { isShowPeriodPicker.value = true },
                    modifier = Modifier.height(32.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF9800))
                ) {
                    Text("设置")
                }
            }
            // Both date rows share the showDatePicker flag. selectedDateType, set to "production"
            // or "expiry" in the same click, tells the reader of that flag which date holder to
            // write.
            DatePickerRow(R.drawable.date_product, "生产日期", productionDate.value, onClick = {
                selectedDateType.value = "production"
                showDatePicker.value = true
            })
            // This row is the same as the one above apart from its icon, label, value and type
            // key.
            DatePickerRow(R.drawable.date_expire, "过期日期", expiryDate.value, onClick = {
                selectedDateType.value = "expiry"
                showDatePicker.value = true
            })
        }
    }
}
