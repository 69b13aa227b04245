package com.soldavex.mmt.ui.theme

import androidx.compose.ui.tooling.preview.Preview

/** Preview of a component across the width of the phone the app is laid out for, on its background. */
@Preview(showBackground = true, widthDp = 411)
annotation class PreviewThemeFull
