package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class LocationSelected(
    private val location: MutableState<String>,
    private val isShowLocationSelector: MutableState<Boolean>
) : Function1<String, Unit> {
    /**
     * Picking an option stores it as the location and always closes the selector.
     */
    override fun invoke(
        option: String
    ) {
        val it = option
        setLocation(location, it)
        setIsShowLocationSelector(isShowLocationSelector, false)
    }
}
