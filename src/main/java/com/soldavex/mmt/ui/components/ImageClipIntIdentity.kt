package com.soldavex.mmt.ui.components

// Slide offset equal to the full size that is passed in
internal val slideInOffset: (Int) -> Int = { it }
