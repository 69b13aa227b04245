/*
 * Wraps the fill-goods form state in a no-argument callback that submits it through saveGoodsInfo.
 * The form fields are passed as MutableState holders, not as values. saveGoodsInfo therefore reads
 * whatever they hold when it runs, and it can write a failure back through errorMessageState.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.soldavex.mmt.repository.GoodsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * 启动协程提交填充物料信息
 */
internal class FillGoodsSubmitAction(
    private val coroutineScope: CoroutineScope,
    private val goodsRepository: GoodsRepository,
    private val code: String,
    private val goodsType: Ref.ObjectRef<String>,
    private val nameState: MutableState<String>,
    private val specState: MutableState<String>,
    private val brandState: MutableState<String>,
    private val makerState: MutableState<String>,
    private val navController: NavController,
    private val errorMessageState: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        // Each call starts its own coroutine in the given scope, so two taps issue two saves.
        coroutineScope.launch {
            // goodsType is handed on as the Ref, so the value current when the request is built
            // is submitted, not the one at construction.
            saveGoodsInfo(
                goodsRepository,
                code,
                goodsType,
                nameState,
                specState,
                brandState,
                makerState,
                navController,
                errorMessageState
            )
        }
    }
}
