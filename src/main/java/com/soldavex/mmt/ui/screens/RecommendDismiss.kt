/*
 * A no-argument callback that hides the recommendation list by setting its shared flag to false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

class RecommendDismiss(private val isShowRecommend: MutableState<Boolean>):
    () -> Unit {
        override fun invoke() {
            isShowRecommend.value = false;
        }
    }
