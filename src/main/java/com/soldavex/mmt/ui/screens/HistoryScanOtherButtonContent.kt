/*
 * Draws the content of the 查看其他 button: the ic_scan drawable at 16dp, a 4dp gap and a 14sp label,
 * matching the add-goods and archive button layouts.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.soldavex.mmt.R

internal object HistoryScanOtherButtonContent {
    @Composable
    fun RowScope.Content() {
        // painterResource loads the icon from a drawable resource id, whereas the other buttons
        // use built-in vector icons.
        Icon(
            painter = painterResource(R.drawable.ic_scan),
            contentDescription = "查看其他",
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text("查看其他", fontSize = 14.sp)
    }
}
