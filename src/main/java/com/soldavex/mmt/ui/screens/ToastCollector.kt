/*
 * Flow collector that shows each emitted string as a short Toast, using the context given at
 * construction.
 */
package com.soldavex.mmt.ui.screens

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class ToastCollector(
    private val context: Context,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        Toast.makeText(context, value, Toast.LENGTH_SHORT).show()
    }
}
