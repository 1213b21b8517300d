package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class SearchScreenExpandSortMenuAction(private val sortMenuExpanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // Passes true to expand the sort menu; SearchScreenCollapseSortMenuAction passes false.
        sortMenuExpanded.value = true
    }
}
