/*
 * Two string keys equal to the first segments of Routes.ADD and Routes.HISTORY.
 */
package com.soldavex.mmt.navigation

object ScanJumpTo {
    const val ADD = "add"
    const val HISTORY = "history"
}
