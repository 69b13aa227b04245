/*
 * Wraps a String MutableState as a (String) -> Unit callback that replaces the stored notes text.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 备注设置函数
 */
class NotesSetter(private val notes: MutableState<String>) : ((String) -> Unit) {
    override fun invoke(text: String) {
        notes.value = text
    }
}
