/*
 * A do-nothing callback for bottom-bar actions that need a handler.
 */
package com.soldavex.mmt.ui.screens

/** 底部操作栏的空操作回调。 */
private object BottomActionBarNoOp : () -> Unit {
    override fun invoke() {}
}
