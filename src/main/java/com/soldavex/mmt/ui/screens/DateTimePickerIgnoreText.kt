package com.soldavex.mmt.ui.screens

// The hour field is read-only, so typed text is discarded.
internal object DateTimePickerIgnoreText : (String) -> Unit {
    /**
     * Nothing is stored, so the shown text always follows the selected hour.
     */
    override fun invoke(text: String) = Unit
}
