/*
 * Shows a test screen with a single voice-to-text component in a column aligned top-start. When no
 * controller is passed, a NavController is created with rememberNavController.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.soldavex.mmt.ui.components.VoiceToTextComponent

@Composable
fun TestScreen(controller: NavController = rememberNavController()) {
    // Starts as an empty string, and remember keeps the value across recompositions.
    var recognizedText by remember { mutableStateOf("") }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The callback overwrites recognizedText with each string the component delivers, keeping
        // only the latest one.
        VoiceToTextComponent({ text ->
            recognizedText = text
        })

    }
}
