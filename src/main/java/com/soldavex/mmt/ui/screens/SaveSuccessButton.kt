/*
 * Renders the button on the save-success dialog, which closes the dialog, sets
 * GlobalData.showLastedBatchGoods to true and navigates to the "product_list" route. Both
 * composables run the same two state changes before navigating. The invoke form adds back-stack
 * options to the navigation, while Content navigates with the defaults.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import com.soldavex.mmt.utils.GlobalData

internal class SaveSuccessButton(
    private val navController: NavController, private val showSaveSuccessDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = {
 showSaveSuccessDialog.value = false
                GlobalData.showLastedBatchGoods = true
                navController.navigate("product_list") {
                    // Pops every entry above the graph's start destination and saves their state,
                    // so repeated taps do not keep stacking screens.
                    popUpTo(navController.graph.findStartDestination().id) {
                        saveState = true
                    }
                    // Reuses a product_list entry already on top instead of pushing a second copy,
                    // and restores any state saved for it.
                    launchSingleTop = true
                    restoreState = true
                }
            },
        ) {
            Text("查看")
        }
    }

    /**
     * Same button, but it navigates with no popUpTo or single-top options, so each tap pushes a
     * new entry.
     */
    @Composable
    fun Content() {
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
