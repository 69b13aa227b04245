package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

// Stores the text typed into the search field.
class SearchQueryChanged(private val searchQuery: MutableState<String>):
    Function1<String, Unit> {
    /**
     * Every call writes to the same searchQuery captured at construction.
     */
    override fun invoke(query: String) {
        searchQuery.value = query
    }

}
