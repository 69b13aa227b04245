/*
 * Shows a dialog where the user types a period start and end into two side-by-side text fields,
 * then either clears both or passes them to the caller with OK. The caller owns visibility through
 * isVisible and must hide the dialog itself in onDismiss or onSelected, while the typed text lives
 * in state remembered inside this composable.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * Dialog to set period range .
 */
@Composable
fun FilterPeriod(
    isVisible: Boolean, onDismiss: () -> Unit, onSelected: (String, String) -> Unit
) {
    // Remembered outside the isVisible check, so the typed text survives while the dialog is
    // hidden and reappears when it is shown again.
    var periodStart by remember { mutableStateOf("") }
    var periodEnd by remember { mutableStateOf("") }

    // When false, nothing is emitted; dismissing only calls onDismiss, so the dialog stays until
    // the caller passes false.
    if (isVisible) {
        Dialog(
            onDismissRequest = onDismiss,
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
            ) {
                Column {
                    Row {
                        OutlinedTextField(
                            value = periodStart,
                            onValueChange = { periodStart = it },
                            modifier = Modifier.weight(1f)
                        )
                        OutlinedTextField(
                            value = periodEnd,
                            onValueChange = { periodEnd = it },
                            modifier = Modifier.weight(1f)
                        )
                    }
                    Row {
                        // Clear empties both fields but neither calls onSelected nor closes the
                        // dialog.
                        TextButton(onClick = {
                            periodStart = ""
                            periodEnd = ""
                        }) {
                            Text("Clear")
                        }
                        // Passes the raw text, possibly empty, with no parsing or checks, and does
                        // not close the dialog by itself.
                        TextButton(onClick = { onSelected(periodStart, periodEnd) }) {
                            Text("OK")
                        }
                    }
                }
            }
        }
    }
}

@Composable
@Preview
fun PreviewFilterPeriod() {
    // Forces the dialog visible with no-op callbacks so the preview renders it.
    FilterPeriod(true, {}, { _: String, _: String -> })
}
