/*
 * Draws the "继续录入" text button for the save-success dialog, which clears the entry form. The
 * button holds fourteen state holders that its caller shares with it. A click runs a
 * ResetFormOnClick built over those same holders. That callback writes default values straight
 * into them, so the screen recomposes with an empty form and the dialog closed.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ResetFormButton(
    private val showSaveSuccessDialog: MutableState<Boolean>,
    private val goodsName: MutableState<String>,
    private val src: MutableState<String>,
    private val productionDate: MutableState<String>,
    private val shelfDate: MutableState<String>,
    private val offShelfDate: MutableState<String>,
    private val expiryDate: MutableState<String>,
    private val quantity: MutableState<Int>,
    private val notes: MutableState<String>,
    private val costPrice: MutableState<String>,
    private val sellingPrice: MutableState<String>,
    private val location: MutableState<String>,
    private val supplier: MutableState<String>,
    private val resourceId: MutableIntState
) {
    /** 保存成功对话框的“继续录入”：清空已填写内容，留在本页继续录入。 */
    @Composable
    operator fun invoke() {
        // remember, keyed on all fourteen holders, keeps one callback instance across
        // recompositions. It builds a new one only when a different holder object is passed, not
        // when a holder's value changes.
        TextButton(
            onClick = remember(
                showSaveSuccessDialog, goodsName, src, productionDate, shelfDate, offShelfDate, expiryDate,
                quantity, notes, costPrice, sellingPrice, location, supplier, resourceId
            ) {
                ResetFormOnClick(
                    showSaveSuccessDialog, goodsName, src, productionDate, shelfDate, offShelfDate, expiryDate,
                    quantity, notes, costPrice, sellingPrice, location, supplier, resourceId
                )
            }
        ) {
            Text("继续录入")
        }
    }
}
