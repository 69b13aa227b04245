package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.soldavex.mmt.utils.GlobalData

internal class SaveSuccessButton(
    private val navController: NavController,
    private val showSaveSuccessDialog: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        // The global flag is set before navigate(), so it is already in place when the product
        // list route is reached.
        TextButton(
            onClick = {
                showSaveSuccessDialog.value = false
                GlobalData.showLastedBatchGoods = true
                navController.navigate("product_list")
            },
            content = { Text("查看") },
        )
    }
}
