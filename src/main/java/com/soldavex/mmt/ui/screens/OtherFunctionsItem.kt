package com.soldavex.mmt.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/* List item of ProfileScreen showing the other functions section */
@Composable
internal fun LazyItemScope.OtherFunctionsItem(navController: NavController, context: Context) {
    // context and navController are both passed through unchanged. The item takes both only to
    // forward them to OtherFunctionsSection.
    OtherFunctionsSection(navController = navController, context = context)
}
