/*
 * File-private singleton function object that performs no work when invoked.
 */
package com.soldavex.mmt.ui.screens

private object EmptyAction : () -> Unit {
    override fun invoke() {}
}
