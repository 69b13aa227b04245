/*
 * Text-change callback singleton that discards every string it receives.
 */
package com.soldavex.mmt.ui.screens

private object IgnoreText : (String) -> Unit {
    override fun invoke(text: String) {}
}
