/*
 * Saves a goods entry that has no barcode. When invoked, it launches a coroutine that sends the
 * form's current state values to the repository, then shows a success dialog or a toast. The
 * isSaving flag is shared with the caller and turns away repeat invocations until the request
 * ends. A successful save also records the batch number in GlobalData.
 */
package com.soldavex.mmt.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.utils.GlobalData
import com.soldavex.mmt.utils.getCurrentDateYYYYMMDD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveGoodsAction(
    private val coroutineScope: CoroutineScope,
    private val isSaving: MutableState<Boolean>,
    private val goodsRepository: GoodsRepository,
    private val goodsName: MutableState<String>,
    private val period: MutableState<String>,
    private val expiryDate: MutableState<String>,
    private val productionDate: MutableState<String>,
    private val quantity: MutableState<Int>,
    private val costPrice: MutableState<String>,
    private val sellingPrice: MutableState<String>,
    private val location: MutableState<String>,
    private val supplier: MutableState<String>,
    private val resourceId: MutableIntState,
    private val context: Context,
    private val showSaveSuccessDialog: MutableState<Boolean>,
    private val notes: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Ignore taps while a save is already running
        if (isSaving.value) return
        coroutineScope.launch {
            isSaving.value = true
            try {
                // The batch code comes from the current date, so entries saved on the same day get
                // the same value.
                val batchNo = getCurrentDateYYYYMMDD()
                // Each field is read from its state at save time, not when the action was built.
                val result = goodsRepository.entryNoCode(
                    batchcode = batchNo,
                    goodsname = goodsName.value,
                    // No shelf life picked (only an expiry date) sends 0, as the barcode entry does.
                    expireday = period.value.toIntOrNull() ?: 0,
                    expiredate = expiryDate.value,
                    manudate = productionDate.value,
                    stocknum = quantity.value,
                    priceIn = costPrice.value,
                    priceOut = sellingPrice.value,
                    location = location.value,
                    supplier = supplier.value,
                    resourceid = resourceId.intValue,
                    note = notes.value
                )
                result.onSuccess { response ->
                    if (response.errorCode == "200") {
                        showSaveSuccessDialog.value = true
                        // Stored only after a 200 code, so a rejected or failed save leaves the
                        // previous batch number in place.
                        GlobalData.lastBatchNo = batchNo
                    } else {
                        // Any code other than 200 shows the server message, or a fallback text
                        // when msg is null.
                        Toast.makeText(
                            context,
                            response.msg ?: "保存失败",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }.onFailure { e ->
                    Toast.makeText(
                        context,
                        e.message ?: "保存失败",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } finally {
                // Placed in finally, so the flag is cleared after success, an error code, a
                // failure or an exception, which allows saving again.
                isSaving.value = false
            }
        }
    }
}
