/*
 * Sends the edited name, spec, brand, maker and goods type for a product code to the repository.
 * On success it returns to the previous screen. On failure it shows the error message.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.soldavex.mmt.repository.GoodsRepository
import kotlin.jvm.internal.Ref

internal suspend fun saveGoodsInfo(
    repository: GoodsRepository,
    code: String,
    goodsType: Ref.ObjectRef<String>,
    name: MutableState<String>,
    spec: MutableState<String>,
    brand: MutableState<String>,
    maker: MutableState<String>,
    navController: NavController,
    errorMessage: MutableState<String?>
) {
    repository.fillInfo(
        code,
        name.value,
        100,
        spec.value,
        brand.value,
        maker.value,
        goodsType.element
    ).onSuccess {
        // This is set before popping, so the previous entry's saved state holds "action" =
        // "refresh" when that screen resumes.
        navController.previousBackStackEntry?.savedStateHandle?.set("action", "refresh")
        navController.popBackStack()
    }.onFailure {
        errorMessage.value = it.message ?: "\u52a0\u8f7d\u5546\u54c1\u8be6\u60c5\u5931\u8d25"
    }
}
