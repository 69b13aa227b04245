/*
 * A single no-op () -> Unit object that does nothing when invoked.
 */
package com.soldavex.mmt.ui.screens

private object SettingsScreenEmptyCallback : () -> Unit {
    override fun invoke() {}
}
