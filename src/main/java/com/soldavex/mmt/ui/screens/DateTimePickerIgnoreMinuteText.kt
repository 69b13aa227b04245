package com.soldavex.mmt.ui.screens

// The minute field is read-only, so typed text is discarded.
internal object DateTimePickerIgnoreMinuteText : (String) -> Unit {
    /**
     * Nothing is stored, so the shown text always follows the selected minute.
     */
    override fun invoke(text: String) = Unit
}
