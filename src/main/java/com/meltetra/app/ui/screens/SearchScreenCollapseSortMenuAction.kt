/*
 * Closes the sort menu by setting its shared expanded flag to false when invoked.
 */
package com.meltetra.app.ui.screens

import androidx.compose.runtime.MutableState

internal class SearchScreenCollapseSortMenuAction(private val sortMenuExpanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        sortMenuExpanded.value = false
    }
}
