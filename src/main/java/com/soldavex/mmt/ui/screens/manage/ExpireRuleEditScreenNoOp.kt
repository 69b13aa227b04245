package com.soldavex.mmt.ui.screens.manage

/**
 * A shared callback that does nothing when invoked, for slots that require a function.
 */
internal object ExpireRuleEditScreenNoOp : () -> Unit {
    override fun invoke() {}
}
