package com.soldavex.mmt.ui.components

// Default image-saved callback that ignores the path and the image count
internal val imageClipIgnoreImageSaved: (String, Int) -> Unit = { _, _ -> }
