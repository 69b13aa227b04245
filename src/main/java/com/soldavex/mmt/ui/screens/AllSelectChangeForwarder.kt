/*
 * Wraps a callback as a function object, passing each select-all toggle through unchanged.
 */
package com.soldavex.mmt.ui.screens

/** 将全选状态变化转发给 onAllSelectChange。 */
private class AllSelectChangeForwarder(
    private val onAllSelectChange: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        onAllSelectChange(isSelected)
    }
}
